/*
 * Lets the user write either a starred review or a post with photos or one recorded video, uploads
 * any media, then sends the text and the returned key to the server. The launching intent picks
 * the mode and the target id. initView shapes the screen for that mode, and the publish button set
 * in addListener either posts the text directly or calls StartUPload, whose upload callback then
 * calls publishComment or publishDynamic. The shared paths list backs the photo grid and keeps a
 * trailing add tile while fewer than 9 images are held; the picker dialog, the big-picture screen
 * and refreshPhotoGridView all rewrite it. A successful post closes the screen with result code
 * ACTIVITY_CODE.
 */
package com.torbetra.longtutu.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnovan.Record.RecordVideoControl;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuStrDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuUtil;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.NoScrollGridView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishDynamicCommentActivity extends TopBarBaseActivity {
    /**
     * Result code set on a successful post instead of RESULT_OK, so a caller must compare against
     * this value.
     */
    public static final int ACTIVITY_CODE = 1010;
    /**
     * Values of the TYPE extra: a review with stars, a post with photos, or a post with one video
     * whose file path comes in VIDEOURL.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static String VIDEOURL = "video_url";
    public static String TYPE = "type";
    public static String DESTINATION_ID = "id";
    private EditText etComment;
    private RatingBar ratingbar;
    private TextView tvRatingbar;
    private TextView tvRight;

    private NoScrollGridView gvPhoto;
    private ImageView video_view;

    private DialogPictureSelectFrom mDialogPictureSelectFrom;

    private PhotoPublishAdapter adapter;
    /**
     * Rating labels for one to five stars; the index is the star count minus one.
     */
    private String[] comments = {"很不好", "不好", "一般般", "好", "非常赞"};
    /**
     * Grid contents: picked images are created with setAdd(true), and a trailing new ImageItem()
     * is kept as the add tile while fewer than 9 items are held.
     */
    private List<ImageItem> paths = new ArrayList<ImageItem>();

    private int MAX_PIC_COUNTS = 9;//设置图片个数的最大限制
    private int START_BIG_PIC_ACTIVITY = 1005;

    /**
     * Grid index of the add tile last tapped; refreshPhotoGridView removes the item at this index
     * after the new images have been appended.
     */
    private int clickPosition = 0;
    private int type = TYPE_COMMENT;
    private String video_url = "";//视频
    private String id = "";//目标ID
    /**
     * False hides the photo grid in review mode, so the review is sent as text and stars only.
     */
    private boolean isNeedPic = true;
    /**
     * Chooses the endpoint in publishComment: "1" sends a starred review by id, and any other
     * value sends an order comment by orderno.
     */
    private String commentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so type and the other fields already hold their
        // values if the base class calls getViewTitle or other overrides during setup.
        type = getIntent().getIntExtra(TYPE, TYPE_COMMENT);
        video_url = getIntent().getStringExtra(VIDEOURL);
        isNeedPic = getIntent().getBooleanExtra("isNeedPic", true);
        // id and commentType keep their empty-string defaults when the extra is missing or empty.
        if (!StringUtil.isEmpty(getIntent().getStringExtra(DESTINATION_ID))) {
            id = getIntent().getStringExtra(DESTINATION_ID);
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("commentType"))) {
            commentType = getIntent().getStringExtra("commentType");
        }
        super.onCreate(savedInstanceState);
        initView();
        addListener();
    }

    private void initView() {
        back.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                backNotice();
            }
        });
        etComment = (EditText) findViewById(R.id.et_content);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        tvRatingbar = (TextView) findViewById(R.id.tv_ratingbar);
        tvRight = (TextView) findViewById(R.id.btn_right);
        video_view = (ImageView) findViewById(R.id.video_photo);

        gvPhoto = (NoScrollGridView) findViewById(R.id.gv_photo);
        tvRight.setText("发布");

        // Each mode shows only its own controls. Photo mode, and review mode when isNeedPic is
        // true, seed paths with the add tile. Video mode shows the first frame of video_url and
        // leaves paths empty.
        switch (type) {
            // 评论
            case TYPE_COMMENT:
                etComment.setHint("填写您的评论");
                findViewById(R.id.ll_ratingbar).setVisibility(View.VISIBLE);
                ratingbar.setRating(5);
                tvRatingbar.setText(comments[4]);
                ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Clamps to at least one star, so 0 stars still shows comments[0]; a half
                        // rating such as 3.5 truncates to 3 and shows comments[2].
                        tvRatingbar.setText(comments[Math.max((int) rating, 1) - 1]);
                    }
                });
                if (!isNeedPic) {
                    gvPhoto.setVisibility(View.GONE);
                    video_view.setVisibility(View.GONE);
                } else {
                    gvPhoto.setVisibility(View.VISIBLE);
                    video_view.setVisibility(View.GONE);
                    paths.add(new ImageItem());
                    adapter = new PhotoPublishAdapter(mActivity, paths);
                    gvPhoto.setAdapter(adapter);
                }
                break;
            // 照片
            case TYPE_IMAGE:
                findViewById(R.id.ll_ratingbar).setVisibility(View.GONE);
                gvPhoto.setVisibility(View.VISIBLE);
                video_view.setVisibility(View.GONE);
                etComment.setHint("这一刻的想法：");
                paths.add(new ImageItem());
                adapter = new PhotoPublishAdapter(mActivity, paths);
                gvPhoto.setAdapter(adapter);
                break;
            // 视频
            case TYPE_VIDEO:
                findViewById(R.id.ll_ratingbar).setVisibility(View.GONE);
                gvPhoto.setVisibility(View.GONE);
                video_view.setVisibility(View.VISIBLE);
                video_view.setImageBitmap(RecordVideoControl.getVideoFristImage(video_url));
                etComment.setHint("这一刻的想法：");
                break;
        }
    }

    private void addListener() {
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a tile whose isAdd() is false opens the picker. Tapping a picked image
                // opens the big-picture screen on the images without the trailing add tile,
                // starting at the tapped index.
                if (!paths.get(position).isAdd()) {
                    clickPosition = position;
                    showPicDialog(clickPosition);
                } else {
                    ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                    imageItems.addAll(paths);
                    // Drops the add tile only when it is the last item; with 9 images there is
                    // none to drop.
                    if (!imageItems.get(imageItems.size() - 1).isAdd()) {
                        imageItems.remove(imageItems.size() - 1);
                    }
                    Intent intent = new Intent(mActivity, DisplayBigPicActivity.class);
                    intent.putExtra("pic_data", imageItems);
                    intent.putExtra("type", 0);
                    intent.putExtra("index", position);
                    startActivityForResult(intent, START_BIG_PIC_ACTIVITY);
                }
            }
        });

        video_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PublicUtils.goVideoPlay(mActivity, video_url);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Review mode always needs text. A paths size of 1 or less means only the add tile
                // is there, so nothing is uploaded and the review goes out with upload type "1".
                if (type == TYPE_COMMENT) {
                    if (StringUtil.isEmpty(etComment.getText().toString().trim())) {
                        ToastTools.showToast(mActivity, "请输入内容");
                    } else {
                        if (isNeedPic) {
                            if (paths.size() <= 1) {
                                showProgressDialog(R.string.progress_dialog_tip_type2);
                                publishComment("1", "");
                            } else {
                                StartUPload();
                            }
                        } else {
                            showProgressDialog(R.string.progress_dialog_tip_type2);
                            publishComment("1", "");
                        }
                    }
                } else {
                    // Post modes may go out without text when media exists. With no video and no
                    // picked image the text is required; otherwise the media is uploaded first.
                    if (StringUtil.isEmpty(video_url) && paths.size() <= 1) {
                        if (StringUtil.isEmpty(etComment.getText().toString().trim())) {
                            ToastTools.showToast(mActivity, "请输入内容");
                        } else {
                            showProgressDialog(R.string.progress_dialog_tip_type2);
                            publishDynamic("1", "");
                        }
                    } else {
                        StartUPload();
                    }
                }
            }
        });
    }

    /****************
     * 上传图片
     ***************/
    private void StartUPload() {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        // Video mode uploads the single file at video_url and posts with upload type "3"; the
        // other modes upload the picked images and post with type "2". The progress dialog shown
        // above is hidden on upload failure, on an empty key, or in the publish request's
        // requestFinish.
        if (type == TYPE_VIDEO) {
            UploadSingleQiniuUtil mUploadSingleQiniuUtil = new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate() {

                @Override
                public void uploadPhotoSuccess(String key) {
                    // An empty key is treated as a failed upload, so no post is sent without its
                    // media.
                    if (!StringUtil.isEmpty(key)) {
                        publishDynamic("3", key);
                    } else {
                        hideProgressDialog();
                        ToastTools.showToast(mActivity, "上传失败");
                    }
                }

                @Override
                public void uploadPhotoProgress(double precent) {

                }

                @Override
                public void uploadFailed() {
                    hideProgressDialog();
                }
            });
            mUploadSingleQiniuUtil.upLoadFileRequest(video_url, "2");
        } else {
            UploadMultiQiniuUtil mUploadMultiQiniuUtil = new UploadMultiQiniuUtil(mActivity, new UploadMultiQiniuStrDelegate() {

                @Override
                public void uploadPhotoSuccess(String key) {
                    if (!StringUtil.isEmpty(key)) {
                        if (type == TYPE_COMMENT) {
                            publishComment("2", key);
                        } else {
                            publishDynamic("2", key);
                        }
                    } else {
                        hideProgressDialog();
                        ToastTools.showToast(mActivity, "上传失败");
                    }
                }

                @Override
                public void uploadFailed() {
                    hideProgressDialog();
                }
            });
            // Uploads a copy of paths without the trailing add tile, leaving the grid itself
            // unchanged.
            ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
            imageItems.addAll(paths);
            if (!imageItems.get(imageItems.size() - 1).isAdd()) {
                imageItems.remove(imageItems.size() - 1);
            }
            mUploadMultiQiniuUtil.upLoadFileStringRequest(imageItems, "1");
        }
    }

    /****************
     * 发布动态
     ***************/
    private void publishDynamic(String uploadType, String key) {
        HashMap<String, String> bodyMap = new HashMap<>();
        // Upload type "1" means text only, so no key is sent; "2" and "3" carry the key returned
        // by the upload.
        if (!"1".equals(uploadType) && !StringUtil.isEmpty(key)) {
            bodyMap.put("key", key);
        }
        // Blank or whitespace-only text is left out of the body rather than sent empty.
        if (!StringUtil.isEmpty(etComment.getText().toString().trim())) {
            bodyMap.put("content", etComment.getText().toString().trim());
        }
        bodyMap.put("type", uploadType);
        // On success the keyboard is closed and the screen finishes with ACTIVITY_CODE; the
        // progress dialog is hidden in requestFinish.
        loadData("F00.26", bodyMap, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // 强制隐藏键盘
                SoftInputUtils.closeInput(mActivity, etComment);
                setResult(ACTIVITY_CODE);
                finish();
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                hideProgressDialog();
            }
        });
    }

    /****************
     * 发布评论
     ***************/
    private void publishComment(String uploadType, String key) {
        HashMap<String, String> bodyMap = new HashMap<>();
        if (!"1".equals(uploadType) && !StringUtil.isEmpty(key)) {
            bodyMap.put("key", key);
        }
        if (!StringUtil.isEmpty(etComment.getText().toString().trim())) {
            bodyMap.put("content", etComment.getText().toString().trim());
        }
        // Starred reviews send the upload type, the target id and the star count truncated to an
        // int, so 4.5 stars sends "4".
        if ("1".equals(commentType)) { //点评
            bodyMap.put("type", uploadType);
            bodyMap.put("id", id);
            bodyMap.put("star", (int) ratingbar.getRating() + "");
            loadData("F00.25", bodyMap, new RequestAbstraceCallBack() {

                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    // 强制隐藏键盘
                    SoftInputUtils.closeInput(mActivity, etComment);
                    setResult(ACTIVITY_CODE);
                    finish();
                }

                @Override
                public void requestFinish() {
                    super.requestFinish();
                    hideProgressDialog();
                }
            });
        } else {
            // Order comments send the fixed type "5" in place of the upload type and the target id
            // as orderno, with no star count; any key from an upload is still included.
            bodyMap.put("type", "5");
            bodyMap.put("orderno", id);
            loadData("F00.71", bodyMap, new RequestAbstraceCallBack() {

                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    // 强制隐藏键盘
                    SoftInputUtils.closeInput(mActivity, etComment);
                    setResult(ACTIVITY_CODE);
                    finish();
                }

                @Override
                public void requestFinish() {
                    super.requestFinish();
                    hideProgressDialog();
                }
            });
        }
    }

    // 添加图片弹框
    private void showPicDialog(final int position) {
        // Limits the picker to MAX_PIC_COUNTS - position images. The add tile sits right after the
        // picked images, so with 3 images it is at index 3 and 6 more may be chosen.
        mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {

            @Override
            public void pickPictureFinish(String path) {
                // A single returned path is appended like a gallery pick, and then the grid is
                // rebuilt.
                ImageItem photoVo = new ImageItem();
                photoVo.setImagePath(path);
                photoVo.setAdd(true);
                paths.add(photoVo);
                refreshPhotoGridView();
            }

            @Override
            public void picSelectedFinish(Intent data) {
                addPicToGridView(data);
            }

            @Override
            public void videoSelectedFinish() {
                // not necessary
            }
        }, MAX_PIC_COUNTS - position);
        mDialogPictureSelectFrom.showDialog(false);
    }

    /**
     * 将选择的图片显示在GridView中
     */
    @SuppressWarnings("unchecked")
    private void addPicToGridView(Intent data) {
        // Each chosen path is copied into a new ImageItem marked as added and appended after the
        // add tile, which refreshPhotoGridView then removes.
        if (data.getSerializableExtra("list") != null) {
            List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("list");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ImageItem photoVo = new ImageItem();
                    photoVo.setImagePath(list.get(i).getImagePath());
                    photoVo.setAdd(true);
                    paths.add(photoVo);
                }
                refreshPhotoGridView();
            }
        }
    }

    /**
     * 重新刷新布局
     */
    private void refreshPhotoGridView() {
        // Removes the tapped add tile and re-appends one at the end while below 9 items. For
        // example, [A, B, +] with C and D picked at index 2 becomes [A, B, +, C, D], then [A, B,
        // C, D], then [A, B, C, D, +].
        paths.remove(clickPosition);
        if (paths.size() < 9) {
            paths.add(new ImageItem());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getViewTitle() {
        String title = "";
        // Review mode gets the review title; photo and video modes get the post title.
        if (type == TYPE_COMMENT) {
            title = "写点评";
        } else {
            title = "发动态";
        }
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_publish_dynamic_comment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The big-picture screen returns the images that remain. paths is rebuilt from them and an
        // add tile is appended while fewer than 9 are held, so an empty list leaves only the add
        // tile.
        if (requestCode == START_BIG_PIC_ACTIVITY && resultCode == RESULT_OK) {
            if (data.getSerializableExtra("list") != null) {
                List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("list");
                if (list != null) {
                    paths.clear();
                    if (list.size() > 0) {
                        paths.addAll(list);
                    }
                    if (paths.size() < 9) {
                        paths.add(new ImageItem());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Every result is also forwarded to the picker dialog once it has been created, so results
        // of screens it opened can reach it.
        if (mDialogPictureSelectFrom != null) {
            mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirm dialog as the top-bar back button instead of closing
        // at once.
        backNotice();
    }

    private void backNotice() {
        DialogCustom.showAlignCenterDoubleDialog(mActivity, "是否取消本次发布？", getResources().getString(R.string.yes), getResources().getString(R.string.no),
                new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        // Only the right button closes the screen; the left button keeps the draft
                        // open.
                        PublishDynamicCommentActivity.this.finish();
                    }

                    @Override
                    public void leftButtonClicked() {
                    }
                });
    }
}
