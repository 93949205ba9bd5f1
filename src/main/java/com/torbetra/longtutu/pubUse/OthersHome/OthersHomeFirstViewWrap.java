/*
 * Fills the first page of another user's home screen from a UserVo, with profile text fields and,
 * only when that user's type is "2", chest, character, labels and two carousels of dreams and
 * trips. initFirstView must run first with a non-null UserVo, because the loaders read the userid
 * from the stored userVo. Each carousel has its own backing list, page number and total row count.
 * A page is requested when the last item is selected or when its adapter calls back through
 * loatNextTripData or loatNextDreamData. A successful response appends to the list and refreshes
 * the adapter, while a failure or a non-"1" result either hides the section on page one or rolls
 * the page number back.
 */
package com.torbetra.longtutu.pubUse.OthersHome;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.fancycoverflow.FancyCoverFlow;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.userHome.OthersTripListActivity;
import com.torbetra.longtutu.vo.dream.DreamListBody;
import com.torbetra.longtutu.vo.dream.DreamListVo;
import com.torbetra.longtutu.vo.dream.DreamVo;
import com.torbetra.longtutu.vo.trip_vo.TripListBody;
import com.torbetra.longtutu.vo.trip_vo.TripListVo;
import com.torbetra.longtutu.vo.trip_vo.TripVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 他人主页第一页view处理区域 Class Name: OthersHomeFirstViewWrap
 *
 */
public class OthersHomeFirstViewWrap implements OthersHomeTripAdapter.NextTripDataWrap,
		OthersHomeDreamAdapter.NextDreamDataWrap {

	/**
	 * Used as the request context, for starting activities and for the isFinishing checks in every
	 * response callback.
	 */
	private Activity mActivity;
	/**
	 * Root view of the first page; every widget here is looked up from it with findViewById.
	 */
	private View mfirstView;
	private SimpleImageView user_photo;
	private ImageView iv_trip_user_level;//旅程用户等级
	/**
	 * Index of the dream whose title and description are currently shown; it is -1 until the first
	 * selection, and the tv_des click checks it before indexing dreamList.
	 */
	private int dreamSelectPosition = -1;

	private TextView tv_signature;// 个人签名
	private TextView tv_age;// 年龄
	private TextView tv_jobs;// 职业
	private TextView tv_height;// 身高
	private TextView tv_weight;// 体重
	private TextView tv_chest;// 胸围
	private TextView tv_character;// 性格
	private TextView tv_lable1;// 标签1
	private TextView tv_lable2;// 标签2
	private TextView tv_lable3;// 标签3
	private TextView tv_mobile;// 手机绑定状态
	private TextView tv_card;// 身份证认证状态
	private TextView tv_hobby;// 爱好
	private LinearLayout ll_dream;// 梦想
	private LinearLayout ll_trip;// 旅程
	private LinearLayout ll_lable;
	private LinearLayout ll_chest_character;
	private TextView tv_more;// 更多
	private FancyCoverFlow fcfDreams;// 梦想
	private FancyCoverFlow fcfTrips;// 旅程
	/**
	 * Rows requested per page, shared by the dream and trip requests.
	 */
	private int mPageSize = 10;// 每页条数
	/**
	 * One-based dream page of the latest request; it is incremented before a load and decremented
	 * again when that load fails, so a retry asks for the same page.
	 */
	private int dreamPage = 1;
	/**
	 * Total dream rows reported by the server pager; it stays 0 until a response carries a pager,
	 * and selection-driven paging requires it to be above 0. It is also sent back with every
	 * request.
	 */
	private int dreamTotalRows = 0;
	/**
	 * Trip page counter, kept the same way as dreamPage.
	 */
	private int tripPage = 1;
	/**
	 * Total trip rows from the server, kept the same way as dreamTotalRows.
	 */
	private int tripTotalRows = 0;
	private OthersHomeDreamAdapter dreamAdapter;
	private OthersHomeTripAdapter tripAdapter;
	private UserVo userVo;
	private TextView tv_city;
	private TextView tv_des;
	private TextView tv_dream_like;// 梦想收藏
	private TextView tv_trip_name;// 昵称
	private TextView tv_trip_addr;// 地址
	private TextView tv_trip_time;// 时间
	private TextView tv_trip_money;// 价钱
	private TextView tv_trip_comment;// 评论
	/**
	 * Backing list shared with dreamAdapter; responses append to this same instance so
	 * notifyDataSetChanged shows the new rows. initDreamView replaces it with an empty list.
	 */
	ArrayList<DreamVo> dreamList;
	/**
	 * Backing list shared with tripAdapter, appended to by loadTripData in the same way.
	 */
	ArrayList<TripVo> tripList;

	/**
	 * Only stores the references; no view lookup or request happens until initFirstView.
	 */
	public OthersHomeFirstViewWrap(Activity mActivity, View firstView) {
		super();
		this.mActivity = mActivity;
		this.mfirstView = firstView;
	}

	/**
	 * 初始化view
	 */
	public void initFirstView(UserVo vo) {
		// A null vo does nothing at all, leaving every view field null.
		if (vo != null) {
			userVo = vo;
			initInfoView();
		}

	}

	/**
	 * Each profile field shows "未填写" as a fallback whenever StringUtil.isEmpty reports the value
	 * empty.
	 */
	private void initInfoView() {
		tv_signature = (TextView) mfirstView.findViewById(R.id.tv_signature);
		tv_signature.setText(userVo.getRemark() );

		tv_age = (TextView) mfirstView.findViewById(R.id.tv_age);
		if (!StringUtil.isEmpty(userVo.getAge())) {
			tv_age.setText("年龄：" + userVo.getAge() + "岁");
		} else {
			tv_age.setText("年龄：未填写");
		}

		tv_jobs = (TextView) mfirstView.findViewById(R.id.tv_jobs);
		if (!StringUtil.isEmpty(userVo.getJob())) {
			tv_jobs.setText("职业：" + userVo.getJob());
		} else {
			tv_jobs.setText("职业：未填写");
		}

		tv_height = (TextView) mfirstView.findViewById(R.id.tv_height);
		if (!StringUtil.isEmpty(userVo.getHeight())) {
			tv_height.setText("身高：" + userVo.getHeight() + "cm");
		} else {
			tv_height.setText("身高：未填写");
		}

		tv_weight = (TextView) mfirstView.findViewById(R.id.tv_weight);
		if (!StringUtil.isEmpty(userVo.getWeight())) {
			tv_weight.setText("体重：" + userVo.getWeight() + "kg");
		} else {
			tv_weight.setText("体重：未填写");
		}

		ll_chest_character = (LinearLayout) mfirstView
				.findViewById(R.id.ll_chest_character);
		// 标签
		ll_lable = (LinearLayout) mfirstView.findViewById(R.id.ll_lable);

		// Only user type "2" gets the extra block and the trip and dream carousels; for other
		// types only ll_chest_character and ll_lable are hidden, and ll_trip and ll_dream keep
		// their layout visibility.
		if ("2".equals(userVo.getUsertype())) {

			// 只有达人才会有
			ll_chest_character.setVisibility(View.VISIBLE);

			tv_chest = (TextView) mfirstView.findViewById(R.id.tv_chest);
			if (!StringUtil.isEmpty(userVo.getBra())) {
				tv_chest.setText("胸围：" + userVo.getBra());
			} else {
				tv_chest.setText("胸围：未填写");
			}

			tv_character = (TextView) mfirstView
					.findViewById(R.id.tv_character);
			if (!StringUtil.isEmpty(userVo.getCharacter())) {
				tv_character.setText("性格：" + userVo.getCharacter());
			} else {
				tv_character.setText("性格：未填写");
			}

			// At most the first three labels are shown and any beyond index 2 are ignored; with
			// one label, tv_lable2 and tv_lable3 keep their layout text.
			if (userVo.getLabels() != null && userVo.getLabels().size() > 0) {
				ll_lable.setVisibility(View.VISIBLE);

				if (userVo.getLabels().size() >= 1) {
					tv_lable1 = (TextView) mfirstView
							.findViewById(R.id.tv_lable1);
					tv_lable1.setText(userVo.getLabels().get(0).getName());
				}

				if (userVo.getLabels().size() >= 2) {
					tv_lable2 = (TextView) mfirstView
							.findViewById(R.id.tv_lable2);
					tv_lable2.setText(userVo.getLabels().get(1).getName());
				}

				if (userVo.getLabels().size() >= 3) {
					tv_lable3 = (TextView) mfirstView
							.findViewById(R.id.tv_lable3);
					tv_lable3.setText(userVo.getLabels().get(2).getName());

				}

			}

			// 旅程
			initTripView();
			// 梦想
			initDreamView();
		} else {
			// 非达人没有这些内容
			ll_chest_character.setVisibility(View.GONE);
			ll_lable.setVisibility(View.GONE);
		}

		tv_mobile = (TextView) mfirstView.findViewById(R.id.tv_mobile);
		// Only the exact string "1" shows the bound text; any other value, null included, shows
		// unbound.
		if ("1".equals(userVo.getMobile())) {
			tv_mobile.setText("已绑定");
		} else {
			tv_mobile.setText("未绑定");
		}

		tv_card = (TextView) mfirstView.findViewById(R.id.tv_card);
		if ("1".equals(userVo.getCard())) {
			tv_card.setText("已认证");
		} else {
			tv_card.setText("未认证");
		}

		tv_hobby = (TextView) mfirstView.findViewById(R.id.tv_hobby);
		// Joins the interest names with commas and no trailing comma by appending a comma after
		// every name but the last, e.g. names A, B, C give "爱好:A,B,C".
		if (userVo.getInterests() != null && userVo.getInterests().size() > 0) {
			String hobby = "";
			for (int i = 0; i < userVo.getInterests().size(); i++) {
				if (i < (userVo.getInterests().size() - 1)) {
					hobby = hobby + userVo.getInterests().get(i).getName() + ",";
				} else {
					hobby = hobby + userVo.getInterests().get(i).getName();
				}
			}
			tv_hobby.setText("爱好:" + hobby);
		} else {
			tv_hobby.setText("爱好:" + "未填写");
		}

	}

	/**
	 * 梦想
	 */
	public void initDreamView() {
		// 梦想
		ll_dream = (LinearLayout) mfirstView.findViewById(R.id.ll_dream);
		// Sets up the dream carousel on a fresh empty list, attaches its listeners, and ends by
		// requesting the first page; dreamPage and dreamTotalRows are not reset here.
		fcfDreams = (FancyCoverFlow) mfirstView.findViewById(R.id.fcf_dreams);

		dreamList = new ArrayList<DreamVo>();
		// Passing this lets the adapter call loatNextDreamData to fetch more rows.
		dreamAdapter = new OthersHomeDreamAdapter(mActivity, dreamList,this);
		fcfDreams.setAdapter(dreamAdapter);

		tv_city = (TextView) mfirstView.findViewById(R.id.tv_city);
		tv_des = (TextView) mfirstView.findViewById(R.id.tv_des);
		tv_dream_like = (TextView) mfirstView.findViewById(R.id.tv_dream_like);

		// Display settings, identical to the trip carousel: unselected items keep full alpha, lose
		// saturation, scale to 0.8 and are not rotated.
		fcfDreams.setUnselectedAlpha(1.0f);
		fcfDreams.setUnselectedSaturation(0.0f);
		fcfDreams.setUnselectedScale(0.8f);
		fcfDreams.setSpacing(10);
		fcfDreams.setMaxRotation(0);
		fcfDreams.setScaleDownGravity(0.5f);
		fcfDreams.setActionDistance(Integer.MAX_VALUE);

		// Selection callbacks are not delivered while flinging, so detail updates and page loads
		// happen once the carousel settles.
		fcfDreams.setCallbackDuringFling(false);

		fcfDreams.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The bounds check keeps a stale position from indexing past the list; a valid
				// position also becomes dreamSelectPosition.
				if (dreamList.size() > 0 && position < dreamList.size()){					
					tv_city.setText(dreamList.get(position).getTitle());
					setTextViewSpan(tv_des,
							dreamList.get(position).getText());
					tv_dream_like.setText(dreamList.get(position).getOpt1()
							+ "人收藏");
					dreamSelectPosition = position;
				}
				// 判断position是否是最后一个，是，并且还有下一页，则请求下一页数据
				if (position == (dreamList.size() - 1)
						&& (dreamTotalRows > 0)
						&& (dreamList.size() < dreamTotalRows)) {
					// Paging example: with mPageSize 10 and 25 total rows, selecting position 9
					// after page 1 loads page 2, and once the list holds 25 rows no more pages are
					// requested.
					dreamPage++;
					loadDreamData();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		fcfDreams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the local user's stored type is "2", clicks do not open dream detail; the
				// same check guards the tv_des tap and the "查看更多" suffix.
				if(!"2".equals(UserInfoPreUtil.getInstance(mActivity).getSpUserType())){					
					PublicUtils.goDreamDetail(mActivity, dreamList.get(position)
							.getId());
				}
			}
		});

		tv_des.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Guards the -1 value held before any selection and any index beyond the current
				// list.
				if (dreamSelectPosition >= 0
						&& dreamSelectPosition < dreamList.size()) {
					// 跳转到梦想详情活动
					if(!"2".equals(UserInfoPreUtil.getInstance(mActivity).getSpUserType())){	
						PublicUtils.goDreamDetail(mActivity, dreamList.get(
							dreamSelectPosition).getId());
					}
				}
			}
		});
		loadDreamData();
	}

	/**
	 * 第一页内容显示梦想时，动态修改梦想内容字样的样式 Description:
	 */
	private void setTextViewSpan(TextView textView, String str) {
		// For non-type-"2" viewers, appends "查看更多" and underlines and colours its last four
		// characters, the suffix length, e.g. "abc" becomes a 7-character string with spans over 3
		// to 7; an empty string hides the view instead.
		if (textView != null) {
			if (!StringUtil.isEmpty(str)) {
				if (!"2".equals(UserInfoPreUtil.getInstance(mActivity)
						.getSpUserType())) {
					String temp = str + "查看更多";
					SpannableString spannableString = new SpannableString(str
							+ "查看更多");
					spannableString.setSpan(new UnderlineSpan(), temp.length() - 4,
							temp.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(0xFF61B7FB),
							temp.length() - 4, temp.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(spannableString);
				} else {
					textView.setText(str);
				}
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Description:加载梦想数据
	 */
	private void loadDreamData() {
		// The body carries only the userid; page, page size and known total rows travel through
		// generateCommonPostEntity with interface code "F00.28" and the stored token. A null
		// entity sends nothing.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userid", userVo.getUserid());
		StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(
				mActivity, "F00.28", UserInfoPreUtil
						.getInstance(UserDataManager.mContext)
						.getSpUserToken(), dreamPage, mPageSize, dreamTotalRows,
				bodyMap);
		if (entity != null) {
			RequestClient.post(mActivity, entity,
					new TextHttpResponseHandler() {
						@Override
						public void onFinish() {
							// Apart from the finishing check, onFinish does no work.
							Activity activity = null;
							if (mActivity instanceof Activity) {
								activity = mActivity;
								if (activity != null && activity.isFinishing()) {
									return;
								}
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							// Returns early when the activity is finishing, so no views are
							// touched after it closes.
							Activity activity = null;
							if (mActivity instanceof Activity) {
								activity = mActivity;
								if (activity != null && activity.isFinishing()) {
									return;
								}
							}
							// The response is parsed with the same code "F00.28"; a null body,
							// header or result leaves lists, visibility and dreamPage unchanged.
							DreamListBody body = (DreamListBody) InterfaceResultParser
									.getResultBodyFromJson(mActivity,
											"F00.28",
											responseString);
							if (body != null) {
								ResultHeaderVo header = body.getHeader();
								DreamListVo vo = body.getBody();
								if (header != null) {
									String result = header.getResult();
									if (result != null) {
										if ("1".equals(result)) {
											if (vo != null) {
												// Any exception while reading the pager sets the
												// total to 0, which stops selection-driven and
												// adapter-driven paging.
												try {
													if (vo.getPager() != null) {
														dreamTotalRows = vo
																.getPager()
																.getTotalRows();
													}
												} catch (Exception e) {
													dreamTotalRows = 0;
												}

												ArrayList<DreamVo> dataset = vo
														.getDetail();
												// Recreated if null, though in that case the new
												// list is not the one held by dreamAdapter.
												if (dreamList == null) {
													dreamList = new ArrayList<DreamVo>();
												}
												if (dataset != null
														&& dataset.size() > 0) {
													// 当请求到数据以后再显示
													dreamList.addAll(dataset);
												}
												// Visibility follows the whole accumulated list, so
												// an empty later page keeps the section shown.
												if (dreamList.size() > 0) {
													// 显示界面
													ll_dream.setVisibility(View.VISIBLE);
												} else {
													// 隐藏界面
													ll_dream.setVisibility(View.GONE);
												}
												dreamAdapter
														.notifyDataSetChanged();
											} else {
												// A "1" result without a body hides the section on
												// page one; on later pages it rolls the page back so
												// the next trigger asks for it again.
												if (dreamPage == 1) {
													// 隐藏界面
													ll_dream.setVisibility(View.GONE);
												} else {
													dreamPage--;
												}
											}
										} else {
											if (dreamPage == 1) {
												// 隐藏界面
												ll_dream.setVisibility(View.GONE);
											} else {
												dreamPage--;
											}
										}
									}

								}

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							Activity activity = null;
							if (mActivity instanceof Activity) {
								activity = mActivity;
								if (activity != null && activity.isFinishing()) {
									return;
								}
							}
							// A network failure follows the same rule: hide on page one, otherwise
							// step the page back.
							if (dreamPage == 1) {
								// 隐藏界面
								ll_dream.setVisibility(View.GONE);
							} else {
								dreamPage--;
							}

						}
					});
		}

	}

	/**
	 * 初始化旅程
	 */
	public void initTripView() {
		// The trip section is shown immediately, before any data arrives; an empty first response
		// hides it again.
		ll_trip = (LinearLayout) mfirstView.findViewById(R.id.ll_trip);
		ll_trip.setVisibility(View.VISIBLE);
		tv_more = (TextView) mfirstView.findViewById(R.id.tv_more);// 更多
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到用户的旅程列表
				Intent intent = new Intent(mActivity,
						OthersTripListActivity.class);
				// The trip list screen receives the viewed user's id and sex as extras "userid"
				// and "sex".
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				mActivity.startActivity(intent);
			}
		});

		fcfTrips = (FancyCoverFlow) mfirstView.findViewById(R.id.fcf_trips);

		// 旅程
		tripList = new ArrayList<TripVo>();
		// Passing this lets the trip adapter call loatNextTripData.
		tripAdapter = new OthersHomeTripAdapter(mActivity, tripList,this);
		fcfTrips.setAdapter(tripAdapter);
		user_photo = (SimpleImageView) mfirstView
				.findViewById(R.id.user_photo);
		iv_trip_user_level = (ImageView) mfirstView.findViewById(R.id.iv_trip_user_level);
		tv_trip_name = (TextView) mfirstView.findViewById(R.id.tv_trip_name);
		tv_trip_addr = (TextView) mfirstView.findViewById(R.id.tv_trip_addr);
		tv_trip_time = (TextView) mfirstView.findViewById(R.id.tv_trip_time);
		tv_trip_money = (TextView) mfirstView.findViewById(R.id.tv_trip_money);
		tv_trip_comment = (TextView) mfirstView
				.findViewById(R.id.tv_trip_comment);

		fcfTrips.setUnselectedAlpha(1.0f);
		fcfTrips.setUnselectedSaturation(0.0f);
		fcfTrips.setUnselectedScale(0.8f);
		fcfTrips.setSpacing(10);
		fcfTrips.setMaxRotation(0);
		fcfTrips.setScaleDownGravity(0.5f);
		fcfTrips.setActionDistance(Integer.MAX_VALUE);

		fcfTrips.setCallbackDuringFling(false);

		fcfTrips.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Fills the trip detail widgets for the selected item; the comment line is shown
				// as "nickname:comment" only when a comment exists.
				if (tripList.size() > 0 && position < tripList.size()) {
					user_photo.setImageURI((tripList.get(position).getPhoto()));
					tv_trip_name.setText(tripList.get(position).getNickname());

					// 处理评论
					if (!StringUtil.isEmpty(tripList.get(position).getComment())) {
						tv_trip_comment.setVisibility(View.VISIBLE);
						tv_trip_comment.setText(tripList.get(position).getNickname()
								+ ":"
								+ tripList.get(position).getComment());
					} else {
						tv_trip_comment.setVisibility(View.GONE);
					}

					tv_trip_money.setText(tripList.get(position).getPrice() );
					// 旅程的地址
					tv_trip_addr.setText(tripList.get(position).getAddress());

					// A trip whose begin and end dates are equal shows one date as "yyyy.MM.dd";
					// otherwise getSEString builds a range with "MM.dd".
					if (tripList.get(position).getBegindate()
							.equals(tripList.get(position).getEnddate())) {
						tv_trip_time.setText(com.obnovan.base.utils.DateUtil
								.getTimeFromFromat(tripList.get(position)
										.getBegindate(), "yyyy.MM.dd"));

					} else {
						tv_trip_time
								.setText(com.obnovan.base.utils.DateUtil
										.getSEString(tripList.get(position)
												.getBegindate(), tripList
												.get(position).getEnddate(),
												"MM.dd"));
					}
					//设置等级显示
					PublicUtils.setLevelLable(iv_trip_user_level, tripList.get(position).getLevel());
				}
				// 判断position是否是最后一个，是，并且还有下一页，则请求下一页数据
				if (position == (tripList.size() - 1) && (tripTotalRows > 0)
						&& (tripList.size() < tripTotalRows)) {
					// Same paging rule as dreams: the last item selected while fewer rows are held
					// than tripTotalRows requests the next page.
					tripPage++;
					loadTripData();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		loadTripData();
	}

	/**
	 * Description:加载旅程数据
	 */
	private void loadTripData() {
		// Same request shape as loadDreamData but with interface code "F00.30" and the trip paging
		// fields.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userid", userVo.getUserid());
		StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(
				mActivity, "F00.30", UserInfoPreUtil
						.getInstance(UserDataManager.mContext)
						.getSpUserToken(), tripPage, mPageSize, tripTotalRows,
				bodyMap);
		if (entity != null) {
			RequestClient.post(mActivity, entity,
					new TextHttpResponseHandler() {
						@Override
						public void onFinish() {
							Activity activity = null;
							if (mActivity instanceof Activity) {
								activity = mActivity;
								if (activity != null && activity.isFinishing()) {
									return;
								}
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							Activity activity = null;
							if (mActivity instanceof Activity) {
								activity = mActivity;
								if (activity != null && activity.isFinishing()) {
									return;
								}
							}
							// Parsed with "F00.30"; null body, header or result leaves everything
							// unchanged.
							TripListBody body = (TripListBody) InterfaceResultParser
									.getResultBodyFromJson(mActivity,
											"F00.30",
											responseString);
							if (body != null) {
								ResultHeaderVo header = body.getHeader();
								TripListVo vo = body.getBody();
								if (header != null) {
									String result = header.getResult();
									if (result != null) {
										if ("1".equals(result)) {
											if (vo != null) {
												// Any exception while reading the pager sets
												// tripTotalRows to 0 and stops further paging.
												try {
													if (vo.getPager() != null) {
														tripTotalRows = vo
																.getPager()
																.getTotalRows();
													}
												} catch (Exception e) {
													tripTotalRows = 0;
												}

												ArrayList<TripVo> dataset = vo
														.getDetail();
												if (tripList == null) {
													tripList = new ArrayList<TripVo>();
												}
												if (dataset != null
														&& dataset.size() > 0) {
													// 当请求到数据以后再显示
													tripList.addAll(dataset);
												}
												// Visibility depends on the accumulated trip list,
												// not on this page alone.
												if (tripList.size() > 0) {
													// 显示界面
													ll_trip.setVisibility(View.VISIBLE);
												} else {
													// 隐藏界面
													ll_trip.setVisibility(View.GONE);
												}
												tripAdapter.notifyDataSetChanged();
											} else {
												// A "1" result without a body hides the section on
												// page one and otherwise rolls tripPage back.
												if (tripPage == 1) {
													// 隐藏界面
													ll_trip.setVisibility(View.GONE);
												} else {
													tripPage--;
												}
											}
										} else {
											if (tripPage == 1) {
												// 隐藏界面
												ll_trip.setVisibility(View.GONE);
											} else {
												tripPage--;
											}
										}
									}

								}

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							Activity activity = null;
							if (mActivity instanceof Activity) {
								activity = mActivity;
								if (activity != null && activity.isFinishing()) {
									return;
								}
							}
							// On failure, page one hides the trips section and later pages roll
							// tripPage back.
							if (tripPage == 1) {
								// 隐藏界面
								ll_trip.setVisibility(View.GONE);
							} else {
								tripPage--;
							}

						}
					});
		}

	}

	@Override
	public void loatNextTripData() {
		// Adapter callback for the next page; it loads only when the list is non-empty and the
		// server reports more rows than are held, e.g. 15 total and 10 held loads page 2.
		if (tripList != null && tripList.size() > 0
				&& tripTotalRows > tripList.size()) {
			tripPage++;
			loadTripData();
		}
		
	}
	
	/**
	 * 实现接口，加载梦想的下一页数据
	 */
	@Override
	public void loatNextDreamData(){
		// Same rule for dreams, e.g. 12 total and 10 held increments dreamPage to 2 and loads;
		// with an empty list it does nothing.
		if (dreamList != null && dreamList.size() > 0
				&& dreamTotalRows > dreamList.size()) {
			dreamPage++;
			loadDreamData();
		}
	}

}
