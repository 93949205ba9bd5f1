/*
 * Shows the outcome of an identity check, chosen by the string extra "ausdit" that the caller
 * passes in. onCreate picks one of two builders: addInReview for "1", or addReviewError for "-1"
 * and "2". Each builder clears container_view and fills it from the same indentication_reviewe
 * layout, with a different icon, texts and tap target. Either tap target opens
 * PersonalIndeticationActivity with the same audit value and closes this screen. Any other value,
 * including a missing extra (null), leaves the container empty.
 */
package com.torbetra.longtutu.ui.identification;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;

public class IndenticationStatusActivity extends TopBarBaseActivity {

    private LinearLayout container_view;
    protected static final int REQUEST_CODE_POST_INFO = 111;
    /**
     * The "0" default is replaced in onCreate by the intent extra, which may be null; the equals
     * calls below are written as "literal".equals(audit) so a null value falls through without
     * throwing.
     */
    private String audit = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container_view = (LinearLayout) findViewById(R.id.container_view);
        // Read after super.onCreate and after container_view is looked up, because both builders
        // write into container_view straight away.
        audit = getIntent().getStringExtra("ausdit");
        if ("1".equals(audit))
            addInReview();
        else if ("-1".equals(audit))
            addReviewError();
        else if ("2".equals(audit))
            addReviewError();
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    /**
     * 添加审核不通过的view
     */
    protected void addReviewError() {
        // Clearing first means that calling a builder again replaces the status view instead of
        // stacking a second copy under it.
        container_view.removeAllViews();
        container_view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated with no parent, so the view carries no layout params of its own; the
        // MATCH_PARENT x WRAP_CONTENT params made next are what addView applies.
        View defalutView = inflater.inflate(R.layout.indentication_reviewe, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView review_icon = (ImageView) defalutView.findViewById(R.id.review_icon);
        review_icon.setImageResource(R.drawable.review_error);
        TextView review_result_text = (TextView) defalutView.findViewById(R.id.review_result_text);
        review_result_text.setText(getResources().getString(R.string.review_error));
        TextView review_result_reson_text = (TextView) defalutView.findViewById(R.id.review_result_reson_text);
        review_result_reson_text.setText(getResources().getString(R.string.review_error_reson));
        TextView post_indentication = (TextView) defalutView.findViewById(R.id.post_indentication);
        // The error state shows the standalone post_indentication button and hides
        // post_indentication_layout, the reverse of addInReview, so only one tap target is
        // visible.
        post_indentication.setVisibility(View.VISIBLE);
        LinearLayout post_indentication_layout = (LinearLayout) defalutView.findViewById(R.id.post_indentication_layout);
        post_indentication_layout.setVisibility(View.GONE);
        post_indentication.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, PersonalIndeticationActivity.class);
                // Passes the current status forward so the form screen gets the same "ausdit"
                // value this screen was opened with.
                intent.putExtra("ausdit", audit);
                startActivity(intent);
                // Finishing removes this status screen from the back stack; after a new submission
                // the form opens a fresh status screen rather than returning here.
                finish();
            }
        });
        container_view.addView(defalutView, params);
    }

    /**
     * 添加审核中的view
     */
    protected void addInReview() {
        container_view.removeAllViews();
        container_view.setGravity(Gravity.CENTER_HORIZONTAL);
        View defalutView = inflater.inflate(R.layout.indentication_reviewe, null);
        ImageView review_icon = (ImageView) defalutView.findViewById(R.id.review_icon);
        review_icon.setImageResource(R.drawable.review_success);
        TextView review_result_text = (TextView) defalutView.findViewById(R.id.review_result_text);
        review_result_text.setText(getResources().getString(R.string.review_success));
        TextView review_result_reson_text = (TextView) defalutView.findViewById(R.id.review_result_reson_text);
        review_result_reson_text.setText(getResources().getString(R.string.review_success_reson));
        TextView post_indentication = (TextView) defalutView.findViewById(R.id.post_indentication);
        LinearLayout post_indentication_layout = (LinearLayout) defalutView.findViewById(R.id.post_indentication_layout);
        // In review, the button is hidden and the tap is taken by post_indentication_layout
        // instead; that layout's visibility is not changed here, so it keeps whatever the layout
        // file gives it.
        post_indentication.setVisibility(View.GONE);
        post_indentication_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, PersonalIndeticationActivity.class);
                intent.putExtra("ausdit", audit);
                startActivity(intent);
                finish();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container_view.addView(defalutView, params);
    }

    @Override
    protected int getLayoutId() {
        // Uses the shared top-bar layout; the status content is added at run time into its
        // container_view.
        return R.layout.act_common_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.indentication_title);
    }
}
