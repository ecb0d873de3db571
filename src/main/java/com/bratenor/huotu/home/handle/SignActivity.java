/*
 * Drives the daily check-in screen for one habit. It reads the habit detail from saved state or
 * the launch bundle and shows one of three looks: locked for a not-yet-due make-up day, unsigned,
 * or signed. Check-in, cancel, image upload and record save go to a SignContract presenter, whose
 * callbacks update the views. A successful check-in plays the tick animation, posts EventBus
 * events and a widget broadcast, and opens an ad screen for result; the animation end or the ad
 * screen's return switches to note entry. Upload and save coordinate through the uploading,
 * submitting and uploadFailed flags, while sticky AdEvents and a weakly held Handler drive the ad
 * timeout and the upload counter.
 */
package com.bratenor.huotu.home.handle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.bratenor.huotu.R;
import com.bratenor.huotu.SplashADActivity;
import com.bratenor.huotu.SplashActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.listener.OnItemChildClickListener;
import com.bratenor.huotu.data.cache.ConfigStore;
import com.bratenor.huotu.dialog.ProgressHelper;
import com.bratenor.huotu.habit.record.HabitRecordActivity;
import com.bratenor.huotu.media.PreviewActivity;
import com.bratenor.huotu.model.ConfigEntity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.RecordListEntity;
import com.bratenor.huotu.model.SignEntity;
import com.bratenor.huotu.model.StrategyDetail;
import com.bratenor.huotu.model.User;
import com.bratenor.huotu.model.event.AdEvent;
import com.bratenor.huotu.model.event.DeleteImg;
import com.bratenor.huotu.model.event.MessageStatusChange;
import com.bratenor.huotu.model.event.RecordHandleEvent;
import com.bratenor.huotu.model.event.RefreshHabit;
import com.bratenor.huotu.model.event.RefreshHome;
import com.bratenor.huotu.model.event.Sign;
import com.bratenor.huotu.model.event.SignStatusChange;
import com.bratenor.huotu.model.event.SignSuccess;
import com.bratenor.huotu.topic.record.ImageListParser;
import com.bratenor.huotu.topic.record.LikeHelper;
import com.bratenor.huotu.topic.record.RecordDetailActivity;
import com.bratenor.huotu.topic.record.RecordListAdapter;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;
import com.bratenor.huotu.utils.AdManager;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.GifSizeFilter;
import com.bratenor.huotu.utils.Glide4Engine;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.utils.MediaManager;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.CustomGridLayoutManager;
import com.bratenor.huotu.view.TickView;
import com.bratenor.huotu.widget.DefaultWidgetProvider;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignActivity extends BaseActivity implements SignContract.SignView {
	@BindView(R.id.bg_circle)
	View mBgCircle;
	@BindView(R.id.btn_do)
	TextView mBtnDo;
	@BindView(R.id.btn_accept)
	TextView mBtnAccept;
	@BindView(R.id.tick_view_accent)
	TickView mTickView;
	@BindView(R.id.sign_icon)
	View mSignIcon;
	@BindView(R.id.desc)
	TextView mDesc;
	@BindView(R.id.under_line)
	View mUnderLine;
	@BindView(R.id.content_container)
	RecyclerView mContentContainer;
	@BindView(R.id.progress)
	ProgressWheel mProgress;
	@BindView(R.id.confirm)
	TextView mConfirm;
	@BindView(R.id.cancel)
	TextView mCancel;
	@BindView(R.id.re_sign_content)
	TextView mReSignContent;
	@BindView(R.id.re_sign_content_2)
	TextView mReSignContent2;
	@BindView(R.id.center_line)
	View mCenterLine;
	@BindView(R.id.status_sign)
	View mStatusSign;
	@BindView(R.id.look_more)
	TextView mLookMore;
	@BindView(R.id.container_layout)
	ConstraintLayout mContainerLayout;
	@BindView(R.id.title_content)
	TextView mTitleContent;
	@BindView(R.id.content_title)
	TextView mContentTitle;
	@BindView(R.id.layout_invalid)
	View mLayoutInvalid;
	@BindView(R.id.line_share)
	View mLineShare;
	@BindView(R.id.input)
	EditText mInput;
	@BindView(R.id.save)
	View mBtnSave;
	@BindView(R.id.cancel_save)
	View mBtnCancelSave;
	@BindView(R.id.public_dynamic)
	CheckBox mCheckBoxPublicDynamic;
	@BindView(R.id.ad_container)
	FrameLayout mAdContainer;
	@BindView(R.id.introduce)
	ImageView mIntroduce;
	@BindView(R.id.introduce_content)
	View mIntroduceContent;
	@BindView(R.id.choose_img_list)
	RecyclerView mChooseImgList;
	@BindView(R.id.close_ad)
	View mCloseAd;
	@BindView(R.id.public_content)
	View mPublicContent;
	@BindView(R.id.layout_share)
	View mLayoutShare;
	@BindView(R.id.btn_close_ad)
	View mBtnCloseAd;

	/**
	 * Request code for the ad screen opened in onSignSuccess; a result of
	 * SplashADActivity.RESULT_CODE_FINISH under this code switches to input mode in
	 * onActivityResult.
	 */
	private static final int REQUEST_SPLASH = 616;
	/**
	 * Multiplier for the dp margins used below; at 1, MARGIN_SCALE * 40 stays 40dp before dp2px
	 * turns it into pixels.
	 */
	private static final int MARGIN_SCALE = 1;

	/**
	 * Request code passed to Matisse.forResult and matched in onActivityResult to read the picked
	 * images.
	 */
	private static final int REQUEST_PICK_IMAGE = 23;

	/**
	 * Habit being checked in; initPage closes the screen when it is still null after reading saved
	 * state or the launch bundle.
	 */
	private HabitDetailEntity habitDetail;
	private ProgressHelper progressHelper;
	/**
	 * lastDay is set only by showLastDayState and blocks input mode and description changes;
	 * inputMode means the screen was opened straight into note entry, so save success and cancel
	 * close it.
	 */
	private boolean lastDay, inputMode;
	/**
	 * Finger guide added over the check-in button on the first visit; kept so a tap on the button
	 * or on the status can remove it.
	 */
	private ImageView guideView;
	private AnimationDrawable guideAnimation;
	private Vibrator vibrator;
	/**
	 * Text shown in mDesc in the normal state; starts as the habit description and is replaced by
	 * the notice from a sign result.
	 */
	private String description;

	/**
	 * Adapter for other users' records; stays null until a non-empty list is shown, which
	 * onRecordHandleEvent and addRecordItem check first.
	 */
	private RecordListAdapter recordAdapter;
	private LikeHelper recordLikeHelper;
	/**
	 * Images returned by the presenter after upload; sent together with the adapter's local list
	 * when the record is saved.
	 */
	private List<Image> images;

	/**
	 * Message codes for MessageHandler: the first ends the wait for an ad, the second advances the
	 * upload counter.
	 */
	private static final int MSG_DELAY_TIMEOUT = 109;
	private static final int MSG_UPLOAD_TICK = 110;
	private MessageHandler messageHandler;
	/**
	 * Share settings, loaded lazily from ConfigStore on the first share.
	 */
	private ConfigEntity config;

	@Override
	protected int getLayoutId() {
		return R.layout.act_sign;
	}

	/**
	 * Delegates to createPresenter; the casts of presenter to SignContract.SignPresenter elsewhere
	 * need the object to be a SignPresenter.
	 */
	protected Contracts.Presenter createBasePresenter() {
		return createPresenter();
	}

	protected SignContract.SignPresenter createPresenter() {
		return new SignPresenterImpl();
	}

	/**
	 * Logs a show event and creates the handler before anything can post to it. It then requests
	 * phone state, storage and location permissions; their result is only logged.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventUtils.event(EventUtils.KEY_TAB1_TODAY_RECORD_SHOW);
		messageHandler = new MessageHandler(this);

		requestPhonePermissions();
	}

	/**
	 * AdManager gets the resume call before the activity's own; onPause keeps the same order.
	 */
	@Override
	protected void onResume() {
		AdManager.getInstance().onResume(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void initPage(@Nullable Bundle savedInstanceState) {
		setTitleBarVisible(false);

		//恢复 Activity 时
		if (savedInstanceState != null) {
			// Restoring uses the keys written in onSaveInstanceState, so both places must change
			// together.
			habitDetail  = (HabitDetailEntity) savedInstanceState.getSerializable("KEY_SAVE_HABIT_DETAIL");
			inputMode = savedInstanceState.getBoolean("KEY_STATUS_INPUT", false);
		} else {
			Intent intent = getIntent();
			if (intent == null) {
				finish();
				return;
			}
			// A fresh launch must carry a bundle stored under this class's simple name; without it
			// there is nothing to show and the screen closes.
			Bundle bundle = intent.getBundleExtra(SignActivity.class.getSimpleName());
			if (bundle == null) {
				finish();
				return;
			}
			habitDetail = (HabitDetailEntity) bundle.getSerializable("EXTRA_DATA_HABIT_DETAIL");
			inputMode = bundle.getBoolean("EXTRA_STATUS_INPUT", false);
		}
		// Either branch can leave habitDetail null, for example with a missing entry, and that
		// also closes the screen.
		if (habitDetail == null) {
			finish();
			return;
		}
		// Views are prepared before either state method runs; the progress helper made there is
		// used by the check-in and cancel taps.
		initViews();
		//补签逻辑:未签-->未到补签日-->不可操作模式
		if (!habitDetail.sign && habitDetail.dayType == 2) {
			showLastDayState();
		} else {
			loadSignState();
		}
		if (inputMode) { //如果从记录页进入，直接进入输入模式
			setInputMode(true);
		}
	}

	/**
	 * 初始化习惯内容等
	 */
	private void initViews() {
		// Sets the habit title, binds the progress helper to the wheel, and makes the record list
		// a vertical list that does not scroll on its own inside the page.
		mTitleContent.setText(habitDetail.content.title);
		progressHelper = new ProgressHelper(getApplication());
		progressHelper.bind(mProgress);
		mContentContainer.setHasFixedSize(true);
		mContentContainer.setLayoutManager(new LinearLayoutManager(this));
		mContentContainer.setNestedScrollingEnabled(false);
	}

	/**
	 * 加载签到状态
	 */
	private void loadSignState() {
		//初始可见
		mLineShare.setVisibility(View.VISIBLE);
		// The center line starts hidden; showSignedState shows it again after the ad step.
		mCenterLine.setVisibility(View.GONE);

		// A fresh LikeHelper on each load; like and unlike taps in the record list go through it.
		recordLikeHelper = new LikeHelper();
		//按是否签到加载数据
		if (habitDetail.sign) {
			((SignContract.SignPresenter) presenter).loadSignedInfo(habitDetail.id);
		} else {
			((SignContract.SignPresenter) presenter).loadUnsignedInfo(habitDetail.id);
		}
		//初始化打卡视图
		setupTickView();
		// The guide comes after the tick view setup and shows only on the first visit.
		showSignGuide();
	}

	/**
	 * Sets up the tick animation, applies the current sign look and gets the vibrator;
	 * showSignedState calls it again, which sets a new listener.
	 */
	private void setupTickView() {
		description = habitDetail.content.desc;
		mTickView.getConfig().setTickAnimatorListener(new TickView.TickAnimatorListener() {
			@Override
			public void onAnimationEnd(TickView view) {
				// When the tick finishes, the tick view gives way to the signed status and icon;
				// input mode follows except in the locked make-up day state.
				mTickView.clearAnimation();
				mTickView.setVisibility(View.GONE);
				mStatusSign.setVisibility(View.VISIBLE);
				mSignIcon.setVisibility(View.VISIBLE);
				if (!lastDay) { //非未到补签日进入输入模式
					setInputMode(true);
				}
			}

			@Override
			public void onAnimationStart(TickView view) {

			}
		});
		// Uses habitDetail.sign, so the look follows the loaded state.
		updateSignState(habitDetail.sign);
		// Fetched here, so vibrate does nothing until setupTickView has run, as in the locked
		// state.
		vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** * * * * * * * * * * * * * * * * 未到补签日状态  * * * * * * * * * * * * * * *  * * * */
	/**
	 * 未签且未到补签日状态
	 */
	private void showLastDayState() {
		// Marks the locked state; onSignSuccess, updateSignState, onSignFailed and onNoticeUpdated
		// check this flag.
		lastDay = true;
		//显示无效状态
		mLayoutInvalid.setVisibility(View.VISIBLE);
		//背景
		mBtnDo.setBackgroundResource(R.mipmap.icon_last_habit);
		//禁用按钮
		mBtnDo.setEnabled(false);
		// The button keeps only its icon background and cannot be tapped.
		mBtnDo.setText("");
		//隐藏背景
		mBgCircle.setVisibility(View.INVISIBLE);
		//显示标题
		mContentTitle.setVisibility(View.VISIBLE);
		mContentTitle.setText(R.string.toast_sign_last_day);
		//描述内容
		mDesc.setText(TimeUtils.getDateOfDay(new Date(habitDetail.datetimeHandle)));
		// Shows the handled day's date in grey instead of the habit description.
		mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_99));
		//初始化广告
		AdManager.getInstance().initSignAd(this);
	}


	/** * * * * * * * * * * * * * * * * 当没有广告展示、看完激励视频时  * * * * * * * * * * * * * * *  * * * */
	/**
	 * 恢复打卡按钮和背景，隐藏标题和等待动画，恢复打卡动画
	 */
	private void showSignedState() {
		// Reached after an ad closes in a way that counts, after btn_accept, or on the ad timeout;
		// it turns the locked button back into a usable "done" button.
		hideLoading();
		//打卡完善状态逻辑
		mBtnDo.setEnabled(true);
		mBtnDo.setText(R.string.done);
		mBtnDo.setBackgroundResource(R.mipmap.bg_done);
		mBgCircle.setVisibility(View.VISIBLE);
		//隐藏标题
		mContentTitle.setVisibility(View.GONE);
		//恢复打卡动画
		setupTickView();
		// Hides the accept button and second tip, and switches the first tip's text.
		mBtnAccept.setVisibility(View.GONE);
		mReSignContent2.setVisibility(View.GONE);
		mReSignContent.setText(R.string.forgot_sign_tip_3);
		mCenterLine.setVisibility(View.VISIBLE);
		//设置高度属性
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mLayoutInvalid.getLayoutParams();
		// Puts the invalid layout 16dp (16 × MARGIN_SCALE, through dp2px) below its anchor.
		lp.topMargin = Utils.dp2px(MARGIN_SCALE * 16);
	}

	/**
	 * 广告事件监听
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onAdEvent(AdEvent event) {
		// As a sticky subscriber this also gets the last AdEvent posted before it started
		// listening; onDestroy removes that event so a later screen does not act on it.
		adInitSuccess = event.initSuccess;
		if (adInitSuccess || event.isShowSuccess) {
			// Once the ad has started or shown, the timeout is not needed; the second call clears
			// every pending message and callback, upload ticks included.
			messageHandler.removeMessages(MSG_DELAY_TIMEOUT);
			messageHandler.removeCallbacksAndMessages(null);
		}
		if (event.isFailed) { //加载失败或者没有广告展示
			hideLoading();
			adFailed = true;
		} else if (event.closeAd){
			//关闭广告，并且观看未完成，不进入打卡成功流程
			if (event.isVideoAd && !event.isCompleted) {
				// A closed video that was not watched to the end only hides loading and shows a
				// toast; check-in stays locked.
				hideLoading();
				ToastUtils.show(R.string.toast_video_not_complete);
			} else { //进入打卡成功流程
				L.d(pageTag, "ad close, next step");
				// Any other close, including a completed video or a non-video ad, unlocks
				// check-in.
				showSignedState();
			}
		}
	}

	/** 广告初始化成功 */
	private boolean adInitSuccess;
	/**
	 * adInitSuccess keeps the last init result from an AdEvent; adFailed is set when no ad could
	 * be shown or the timeout fired.
	 */
	private boolean adFailed;

	/**
	 * Shows the animated finger guide once, tracked by a preference flag that is written after the
	 * first display, so later visits return at once.
	 */
	private void showSignGuide() {
		boolean isShowed = SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_SHOWED_SIGN_GUIDE", false);
		if (isShowed) {
			return;
		}
		guideView = new ImageView(this);
		//设置引导图
		guideView.setBackgroundResource(R.drawable.finger);
		// The guide is tied to the button's top, left and right edges and shifted 40dp down and
		// 40dp right.
		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		//设置依赖边界
		lp.rightToRight = R.id.btn_do;
		lp.topToTop = R.id.btn_do;
		lp.leftToLeft = R.id.btn_do;
		lp.bottomMargin = R.id.btn_do;

		//设置间距
		lp.topMargin = Utils.dp2px(MARGIN_SCALE * 40);
		lp.leftMargin = Utils.dp2px(MARGIN_SCALE * 40);
		mContainerLayout.addView(guideView, lp);

		//获取动画
		guideAnimation = (AnimationDrawable) guideView.getBackground();
		//开始动画
		guideAnimation.start();
		// The flag is written only after the animation starts.
		SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_SHOWED_SIGN_GUIDE", true);
	}


	/**
	 * True while the note entry views are shown; onBackPressed combines it with inputMode to
	 * choose between leaving input mode and closing.
	 */
	private boolean inputShown;

	/**
	 * 设置输入模式
	 * @param isInput
	 */
	private void setInputMode(boolean isInput) {
		// Input mode hides the ad and main container and shows the note, public switch, intro,
		// image grid and save/cancel; leaving it does the reverse and puts a fresh banner into the
		// ad container.
		inputShown = isInput;
		if (isInput) {
			mAdContainer.setVisibility(View.GONE);

			mInput.setVisibility(View.VISIBLE);
			mCheckBoxPublicDynamic.setVisibility(View.VISIBLE);
			mPublicContent.setVisibility(View.VISIBLE);
			mIntroduce.setVisibility(View.VISIBLE);
			mChooseImgList.setVisibility(View.VISIBLE);
			mBtnSave.setVisibility(View.VISIBLE);
			mBtnCancelSave.setVisibility(View.VISIBLE);
			mUnderLine.setVisibility(View.VISIBLE);
			mContainerLayout.setVisibility(View.GONE);

			// A new image adapter with no data is built on each entry into input mode.
			initImageList();
		} else {
			mAdContainer.setVisibility(View.VISIBLE);
			mCloseAd.setVisibility(View.VISIBLE);
			mBtnCloseAd.setVisibility(View.VISIBLE);

			mInput.setVisibility(View.GONE);
			mCheckBoxPublicDynamic.setVisibility(View.GONE);
			mPublicContent.setVisibility(View.GONE);
			mIntroduce.setVisibility(View.GONE);
			mChooseImgList.setVisibility(View.GONE);
			mBtnSave.setVisibility(View.GONE);
			mBtnCancelSave.setVisibility(View.GONE);
			mUnderLine.setVisibility(View.GONE);
			mContainerLayout.setVisibility(View.VISIBLE);
			// Old banner views are removed first so the container holds a single banner.
			mAdContainer.removeAllViews();
			mAdContainer.addView(AdManager.getInstance().getBannerAd(this));
		}
	}

	/**
	 * Holds the picked images shown in the grid; its data is the local list sent for upload and
	 * save.
	 */
	private SignImageAdapter imageAdapter;

	private void initImageList() {
		// Three columns with 3dp gaps on the right and bottom of each cell; the gaps are added once.
		CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 3);
		mChooseImgList.setHasFixedSize(true);
		if (mChooseImgList.getItemDecorationCount() == 0) {
			mChooseImgList.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					outRect.right = Utils.dp2px(3);
					outRect.bottom = Utils.dp2px(3);
				}
			});
		}
		//避免嵌套滑动不流畅
		mChooseImgList.setNestedScrollingEnabled(false);
		mChooseImgList.setLayoutManager(gridLayoutManager);
		// Starts with no data; a click with isAdd asks for permissions, and any other click opens
		// the preview on the whole list at that position.
		imageAdapter = new SignImageAdapter(null);
		imageAdapter.setOnImageClickListener(new SignImageAdapter.OnImageClickListener() {
			@Override
			public void onImageClick(View itemView, int position, Image image, boolean isAdd) {
				if (isAdd) {
					EventUtils.event(EventUtils.KEY_RECORD_MOOD_IMG_INPUT);
					requestImagePermission();
				} else {
					PreviewActivity.start(SignActivity.this, (ArrayList<Image>) imageAdapter.getData(), position, true);
				}
			}

			@Override
			public void onDeleteClick(View view, int pos) {
				// Removes the cell at pos; deletions made in the preview come separately through
				// onDeleteImgEvent.
				imageAdapter.remove(pos);
			}
		});
		mChooseImgList.setAdapter(imageAdapter);
	}

	/**
	 * 请求图片权限
	 */
	@SuppressLint("CheckResult")
	private void requestImagePermission() {
		// From API 16 read storage is requested as well; either branch opens the picker only when
		// every listed permission is granted, since RxPermissions emits true only then.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			new RxPermissions(this)
					.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA)
					.subscribe(this::onImagePermissionGranted);
		} else {
			new RxPermissions(this)
					.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA)
					.subscribe(this::onLegacyPermissionGranted);
		}
	}

	/**
	 * 图片权限请求结果
	 * @param result 请求结果
	 */
	private void onImagePermissionGranted(Boolean result) throws Exception {
		if (result) {
			openImagePicker();
		}
	}

	/**
	 * 老权限请求结果
	 * @param result 请求结果
	 */
	private void onLegacyPermissionGranted(Boolean result) throws Exception {
		if (result) {
			openImagePicker();
		}
	}

	/**
	 * 打开图片选择器
	 */
	private void openImagePicker() {
		// Limits the picker to the free slots out of nine: with 4 images already picked,
		// maxSelectable is 9 - 4 = 5 and maxOriginalSize is 1 + 5 = 6.
		int maxSelectable = 9 - imageAdapter.getData().size();
		// The picker allows camera capture through the app's file provider, counted selection and
		// a GIF size filter; its result returns to onActivityResult under REQUEST_PICK_IMAGE.
		Matisse.from(this)
				.choose(MimeType.ofImage(), false)
				.theme(R.style.Matisse_Dracula)
				.countable(true)
				.capture(true)
				.captureStrategy(new CaptureStrategy(true, "com.bratenor.huotu.fileprovider", "habit"))
				.maxSelectable(maxSelectable)
				.addFilter(new GifSizeFilter(320, 320, 5242880))
				.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
				.restrictOrientation(1)
				.thumbnailScale(0.85f)
				.imageEngine(new Glide4Engine())
				.setOnSelectedListener(new OnSelectedListener() {
					@Override
					public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
						// Selection changes inside the picker are only logged; the picked list is
						// read from the result intent.
						Log.e("onSelected", "onSelected: pathList=" + pathList);
					}
				})
				.originalEnable(true)
				.maxOriginalSize(1 + maxSelectable)
				.autoHideToolbarOnSingleTap(true)
				.setOnCheckedListener(new OnCheckedListener() {
					@Override
					public void onCheck(boolean isChecked) {
						Log.e("isChecked", "onCheck: isChecked=" + isChecked);
					}
				})
				.forResult(REQUEST_PICK_IMAGE);
	}


	/**
	 * 图片是否正在上传
	 */
	private boolean uploading;

	/**
	 * 更新签到状态
	 * @param signed 是否已签到
	 */
	private void updateSignState(boolean signed) {
		// Signed shows the green circle, status, icon and share row with the handled date;
		// unsigned shows the yellow circle and button, hides the share row, and puts back the
		// description unless the screen is locked.
		if (signed) {
			//设置底部背景
			mBgCircle.setBackgroundResource(R.drawable.circle_green_3);
			//让按钮消失出现对勾
			mBtnDo.setVisibility(View.GONE);
			//时间显示
			mStatusSign.setVisibility(View.VISIBLE);
			mSignIcon.setVisibility(View.VISIBLE);
			//显示分享留言
			mLayoutShare.setVisibility(View.VISIBLE);
			// The share line uses size_18 when the share row is visible and size_40 when it is
			// hidden.
			setShareLineMargin(getResources().getDimensionPixelSize(R.dimen.size_18));
			mDesc.setText(TimeUtils.getDateOfDay(new Date(habitDetail.datetimeHandle)));
			mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_99));
		} else {
			//设置底部背景
			mBgCircle.setBackgroundResource(R.drawable.circle_yellow_3);
			//显示打卡按钮
			mBtnDo.setVisibility(View.VISIBLE);
			//时间显示
			mStatusSign.setVisibility(View.GONE);
			mSignIcon.setVisibility(View.GONE);
			//不显示分享
			mLayoutShare.setVisibility(View.GONE);
			setShareLineMargin(getResources().getDimensionPixelSize(R.dimen.size_40));
			if (!lastDay) {
				mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_yellow_1));
				mDesc.setText(description);
			}
		}

	}

	/**
	 * 设置分享线和其上部分的距离
	 * @param topMargin
	 */
	private void setShareLineMargin(int topMargin) {
		// Edits the share line's existing constraint params in place.
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mLineShare.getLayoutParams();
		lp.topMargin = topMargin;
	}

	/**
	 * Writes the keys initPage reads back on restore; the input flag saved is inputMode, not
	 * whether the input views are showing.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("KEY_SAVE_HABIT_DETAIL", habitDetail);
		outState.putBoolean("KEY_STATUS_INPUT", inputMode);
	}

	/**
	 * 使用ButterKnife进行Onclick绑定
	 */
	@OnClick({R.id.btn_do, R.id.status_sign, R.id.cancel, R.id.confirm, R.id.record, R.id.look_more, R.id.btn_accept, R.id.save,
			R.id.cancel_save, R.id.public_content, R.id.introduce, R.id.share, R.id.input, R.id.btn_close_ad, R.id.close})
	public void handleOnclick(View view) {
		// The whole switch is wrapped, so an exception in any case is printed instead of leaving
		// the click handler.
		try {
			switch (view.getId()) {
				case R.id.btn_accept: //接受，进入开屏页面
					// EXTRA_SPLASH_DO_FINISH goes to SplashActivity, and check-in is unlocked at
					// once without waiting for a result.
					Bundle bundle = new Bundle();
					bundle.putBoolean("EXTRA_SPLASH_DO_FINISH", true);
					navigateTo(SplashActivity.class, bundle);
					showSignedState();
					break;
				// Check-in tap: removes the guide, vibrates, shows the green waiting wheel in
				// place of the button, and sends the handled day's date to the presenter, which
				// answers with onSignSuccess or onSignFailed.
				case R.id.btn_do:
					//如果有的话移除引导
					if (guideView != null) {
						mContainerLayout.removeView(guideView);
					}
					//震动
					vibrate();

					//恢复背景
					mBgCircle.setBackgroundResource(R.drawable.circle_green_3);
					//让按钮消失出现对勾
					mBtnDo.setVisibility(View.GONE);
					//恢复等待动画颜色和显示
					progressHelper.setBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green));
					mProgress.setVisibility(View.VISIBLE);
					//接口请求
					((SignContract.SignPresenter) presenter).sign(habitDetail.id, TimeUtils.getDateString(habitDetail.datetimeHandle));
					break;
				case R.id.close:
					finish();
					break;
				case R.id.status_sign:
					if (habitDetail.dayType == 2) { //未到补签日不可取消
						ToastUtils.show(R.string.toast_can_not_cancel);
						return;
					}
					if (guideView != null) {
						mContainerLayout.removeView(guideView);
					}
					// Shows the confirm and cancel pair with a yellow warning in place of the
					// description.
					setConfirmCancelVisibility(true);
					mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_yellow));
					mDesc.setText(R.string.tip_cancel_habits);
					EventUtils.event(EventUtils.KEY_TAB1_TODAY_DELECORD_CLICK);
					break;
				case R.id.cancel:
					setConfirmCancelVisibility(false); //还原取消按钮和确定
					mDesc.setText(description);
					// Back to the description in green, as in the signed look.
					mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green));
					EventUtils.event(EventUtils.KEY_TAB1_TODAY_DELECORD_SELECT, "no");
					break;
				case R.id.confirm:
					// Confirm cancel: yellow waiting wheel and the cancel sound; the presenter
					// answers with onSignCanceled or onSignReset.
					vibrate();
					progressHelper.setBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_yellow));
					mProgress.setVisibility(View.VISIBLE);
					((SignContract.SignPresenter) presenter).cancelSign(habitDetail.id);
					MediaManager.getInstance().playCancel();
					EventUtils.event(EventUtils.KEY_TAB1_TODAY_DELECORD_SELECT, "yes");
					break;
				case R.id.record: //跳去统计页面
					EventUtils.event(EventUtils.KEY_RECORD_PUB_STATIS_CLICK);
					// Reuses the bundle variable declared in the btn_accept case, since all cases
					// share one switch scope.
					bundle = new Bundle();
					bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", habitDetail);
					navigateTo(HabitRecordActivity.class, bundle);
					break;
				case R.id.look_more: //跳到他人记录列表中
					openMoodRecord();
					break;
				case R.id.save: //保存动态记录
					try {
						// submitting tells onImagesUploaded to submit once the upload ends;
						// uploading is reset here, so the timed counter runs only when this tap
						// retries a failed upload.
						submitting = true;
						uploading = false;

						// A retry uploads the whole local list again and clears uploadFailed.
						if (uploadFailed && !imageAdapter.getData().isEmpty()) {
							((SignContract.SignPresenter) presenter).uploadImages(imageAdapter.getData());
							uploadFailed = false;
							uploading = true;
						}
						if (uploading) {
							// With more than one image the counter starts at 1, otherwise at 0:
							// for 3 images it shows 1/3, and the handler advances it after one
							// second.
							imageCount = imageAdapter.getData().size();
							int count = imageCount > 1 ? 1 : 0;

							updateUploadProgress(true, count);
							Message msg = new Message();
							msg.what = MSG_UPLOAD_TICK;
							msg.obj = count;
							messageHandler.sendMessageDelayed(msg, 1000);
						} else {
							// With no retry pending, the default loading view is shown and the
							// record is sent right away.
							updateUploadProgress(false, 0);
							submitRecord();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.cancel_save:
					if (inputMode) { // 从打卡记录页进入，直接返回
						finish();
					} else {
						// Otherwise acts like back, which leaves input mode.
						onBackPressed();
					}
					break;
				case R.id.public_content:
					// Tapping the row around the checkbox toggles it.
					mCheckBoxPublicDynamic.setChecked(!mCheckBoxPublicDynamic.isChecked());
					break;
				case R.id.introduce:
					toggleIntroduce();
					break;
				case R.id.share:
					EventUtils.event(EventUtils.KEY_RECORD_PUB_SHARE_CLICK);
					shareHabit();
					break;
				case R.id.input:
					EventUtils.event(EventUtils.KEY_RECORD_MOOD_TEXT_INPUT);
					break;
				case R.id.btn_close_ad:
					// Removes the banner for now; leaving input mode later adds a new one.
					hideBannerAd();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the banner and its close controls, then tells AdManager to release the banner.
	 */
	private void hideBannerAd() {
		mAdContainer.removeAllViews();
		mAdContainer.setVisibility(View.GONE);
		mCloseAd.setVisibility(View.GONE);
		mBtnCloseAd.setVisibility(View.GONE);
		AdManager.getInstance().releaseBanner();
	}

	/**
	 * 检查权限
	 */
	@SuppressLint("CheckResult")
	private void requestPhonePermissions() {
		// Nothing on this screen waits for the result; it is only logged.
		new RxPermissions(this)
				.request(Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION)
				.subscribe(SignActivity::logPermissionResult);
	}

	private static void logPermissionResult(Boolean granted) throws Exception {
		L.d("checkPermission result " + granted);
	}


	/**
	 * Builds a web share from the stored share config, where each non-empty field replaces its
	 * default: a config with only a title keeps the default link, description and share icon.
	 */
	private void shareHabit() {
		if (config == null) {
			config = (ConfigEntity) ConfigStore.get(getApplicationContext()).getAsObject("KEY_SAVE_APP_CONFIG");
		}
		UMImage image;
		String url = "https://share.example/static/share/index.html";
		String title = getString(R.string.app_name);
		String desc = getString(R.string.share_content);

		// With no config or no share settings, the bundled share icon is used.
		if (config == null || config.shareConfig == null) {
			image = new UMImage(this, R.mipmap.icon_share);
		} else {
			if (!TextUtils.isEmpty(config.shareConfig.url)) {
				url = config.shareConfig.url;
			}
			if (!TextUtils.isEmpty(config.shareConfig.title)) {
				title = config.shareConfig.title;
			}
			if (!TextUtils.isEmpty(config.shareConfig.desc)) {
				desc = config.shareConfig.desc;
			}
			if (!TextUtils.isEmpty(config.shareConfig.icon)) {
				image = new UMImage(this, config.shareConfig.icon);
			} else {
				image = new UMImage(this, R.mipmap.icon_share);
			}
		}
		// Adds the current app language as a query parameter to whichever link was chosen.
		UMWeb web = new UMWeb(url + "?language=" + GlobalConfig.appState.language);
		web.setTitle(title);
		web.setDescription(desc);
		web.setThumb(image);  //缩略图
		// Offers four targets; the outcome comes to shareListener, helped by onActivityResult
		// passing every result to UMShareAPI.
		new ShareAction(this).withMedia(web)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.setCallback(shareListener).open();
	}

	/**
	 * Reports share outcomes with toasts; errors are also printed.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			L.d("TAG_UMENG", "开始分享 " + share_media.getName());
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			ToastUtils.show("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			ToastUtils.show("分享失败");
			throwable.printStackTrace();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			ToastUtils.show("取消分享");
		}
	};

	/** 当前上传图片的数量 */
	private int imageCount;

	/**
	 * 显示上传进度
	 * @param uploading 是否上传
	 */
	private void updateUploadProgress(boolean uploading, int currentIndex) {
		// Shows "current/total" with current capped at total minus one, so the counter cannot
		// reach the total before onImagesUploaded stops it: for 3 images, index 5 shows 2/3.
		if (uploading) {
			if (currentIndex >= imageCount) {
				currentIndex = imageCount - 1;
			}
			showEmptyView(getString(R.string.uploading), currentIndex + "/" + imageCount);
		} else {
			// Not uploading: the default loading view stays up while the record is sent.
			showDefaultLoading();
		}
	}


	/**
	 * submitting means a save is waiting for an upload; uploadFailed means the last upload failed
	 * and the next save retries it.
	 */
	private boolean submitting;
	private boolean uploadFailed;

	/**
	 * 用于提交记录
	 */
	private void submitRecord() {
		// Clears submitting so a later upload callback does not submit again, and hides the
		// keyboard. An empty trimmed note stops with a toast; otherwise the note goes out with
		// public set to 1 or 0, the uploaded images and the local list.
		submitting = false;
		Utils.hideSoftInput(this);
		String message = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			hideLoading();
			ToastUtils.show(R.string.toast_input_record);
			return;
		}
		((SignContract.SignPresenter) presenter).saveRecord(habitDetail.id, message, mCheckBoxPublicDynamic.isChecked() ? 1 : 0, images, imageAdapter.getData());
	}

	/**
	 * 开关介绍
	 */
	private void toggleIntroduce() {
		// Opening the intro also adds the mask; closing it only hides the content, and a mask tap
		// removes the mask before toggling.
		if (mIntroduceContent.getVisibility() == View.VISIBLE) {
			mIntroduceContent.setVisibility(View.GONE);
		} else {
			mIntroduceContent.setVisibility(View.VISIBLE);
			showIntroduceMask();
		}
	}

	/** 蒙层 */
	private View maskView;

	/**
	 * 显示遮罩，点击时关闭介绍
	 */
	private void showIntroduceMask() {
		// The mask view is created once and reused; each opening adds it to rootLayout again.
		if (maskView == null) {
			maskView = new View(this);
		}
		maskView.setOnClickListener(SignActivity.this::onMaskClick);
		rootLayout.addView(maskView);
	}

	/**
	 * Removes the mask, then toggles, which closes the intro because it is showing.
	 */
	private void onMaskClick(View view) {
		rootLayout.removeView(maskView);
		toggleIntroduce();
	}

	/**
	 * 打开心情标签
	 */
	private void openMoodRecord() {
		// Opens the mood record list for this habit's tid, titled with the habit title.
		MoodEntity moodEntity = new MoodEntity();
		moodEntity.tid = habitDetail.tid;
		moodEntity.title = habitDetail.content.title;
		Bundle bundle = new Bundle();
		bundle.putSerializable("EXTRA_MOOD_ENTITY", moodEntity);
		navigateTo(MouldRecordActivity.class, bundle);
	}

	/**
	 * Holds the activity weakly, so a queued message does not keep a closed screen alive;
	 * onDestroy also clears the queue.
	 */
	private static class MessageHandler extends Handler {
		WeakReference<SignActivity> activityRef;

		MessageHandler(SignActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SignActivity activity = activityRef.get();
			if (msg.what == MSG_DELAY_TIMEOUT) {
				// The timeout step is skipped once the activity is gone.
				if (activity == null) {
					return;
				}
				L.d(activity.pageTag, "delay time, next step");
				// Treats the ad as failed, unlocks check-in, and shows the toast_not_punish
				// message after updating AdManager.
				activity.hideLoading();
				activity.adFailed = true;
				activity.showSignedState();

				AdManager.getInstance().setAdLoadedShow(false);
				ToastUtils.show(R.string.toast_not_punish);
			} else if (msg.what == MSG_UPLOAD_TICK) {
				// Each tick adds one and waits tick × 1000 / 2 ms: after 1, tick 2 waits 1000 ms
				// and tick 3 waits 1500 ms, so the counter slows as it climbs. It keeps going
				// until onImagesUploaded, onUploadFailed, an AdEvent or onDestroy removes the
				// messages.
				int tick = (int) msg.obj + 1;
				activity.updateUploadProgress(true, tick);
				Message nextMsg = new Message();
				nextMsg.what = MSG_UPLOAD_TICK;
				nextMsg.obj = tick;
				int delay = tick * 1000 / 2;
				sendMessageDelayed(nextMsg, delay);
			}
		}
	}

	/**
	 * Shows or hides the confirm and cancel pair together.
	 */
	private void setConfirmCancelVisibility(boolean visibility) {
		mConfirm.setVisibility(visibility ? View.VISIBLE : View.GONE);
		mCancel.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// The share SDK gets every result first, so share callbacks run whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(SignActivity.this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			// A pick result without data or paths is ignored.
			if (data == null) {
				return;
			}
			List<Uri> uriList = Matisse.obtainResult(data);
			List<String> pathList = Matisse.obtainPathResult(data);
			if (pathList == null || pathList.isEmpty()) {
				return;
			}

			// format list
			List<Image> imageList = new ArrayList<>(pathList.size());
			// Each uri and path is paired by the same index.
			for (int i = 0; i < pathList.size(); i++) {
				Image image = new Image();
				image.setPath(pathList.get(i));
				image.setUri(uriList.get(i).getPath());
				imageList.add(image);
			}

			List<Image> imgs = imageAdapter.getData();
			if (!imgs.isEmpty()) { // 防止重复上传
				// Drops each new image whose path is already in the grid.
				Iterator<Image> iterator = imageList.iterator();
				while (iterator.hasNext()) {
					Image next = iterator.next();
					for (Image image : imgs) {
						if (TextUtils.equals(next.getPath(), image.getPath())) {
							iterator.remove();
						}
					}
				}
			}
			// Marks an upload in progress, adds the new images, and uploads the full list, earlier
			// images included.
			uploading = true;
			imageAdapter.addAll(imageList);
			uploadFailed = false;
			((SignContract.SignPresenter) presenter).uploadImages(imageAdapter.getData()); // 开始上传
			L.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
		} else if (requestCode == REQUEST_SPLASH && resultCode == SplashADActivity.RESULT_CODE_FINISH) {
			// The ad screen finished, so note entry follows.
			setInputMode(true);
		}
	}

	/**
	 * Back leaves input mode and restores the share row when the screen was not opened for input;
	 * otherwise it closes.
	 */
	@Override
	public void onBackPressed() {
		if (inputShown && !inputMode) { // 退出输入模式
			setInputMode(false);
			mLayoutShare.setVisibility(View.VISIBLE);
			setShareLineMargin(getResources().getDimensionPixelSize(R.dimen.size_18));
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// AdManager gets the destroy call before the activity's own teardown.
		AdManager.getInstance().onDestroy(getApplicationContext());
		// Upload ticks and the delay timeout stop with the screen.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		//移除粘性广告事件
		AdEvent stickyEvent = EventBus.getDefault().getStickyEvent(AdEvent.class);
		if (stickyEvent != null) {
			EventBus.getDefault().removeStickyEvent(stickyEvent);
		}
		// Share SDK release and stopping the guide animation run in a guarded block whose failures
		// are ignored.
		try {
			UMShareAPI.get(this).release();
			if (guideView != null) {
				guideView.clearAnimation();
			}
			if (guideAnimation != null) {
				guideAnimation.stop();
				guideAnimation = null;
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Every close path, back and save included, runs through here. It posts Sign while the
	 * first-open preference flag is still false, clears the tick animation, and plays the exit
	 * transition after super.finish.
	 */
	@Override
	public void finish() {
		try {
			if (!SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_NOT_FIRST_OPEN_APP", false)) {
				EventBus.getDefault().post(new Sign());
			}
			cancelTickAnimation();
		} catch (Exception e) {
		}

		super.finish();
		overridePendingTransition(R.anim.tran_exit_in, R.anim.tran_exit_out);
	}

	private void cancelTickAnimation() {
		mTickView.clearAnimation();
	}

	/**
	 * Fills the content list with strategy items; a tap logs the item id and opens
	 * ContentDetailActivity with that item, and any failure while binding is ignored.
	 */
	@Override
	public void showStrategies(List<StrategyDetail> strategyDetails) {
		//打卡攻略
		try {
			mContentContainer.setVisibility(View.VISIBLE);
			StrategyAdapter adapter = new StrategyAdapter(strategyDetails);
			adapter.setOnItemClickListener((adapter1, view, position) -> {
				StrategyDetail strategyDetail = strategyDetails.get(position);
				EventUtils.event(EventUtils.KEY_TAB1_TODAY_RECORD_GL_CLICK, "glid", strategyDetail.id + "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_DATA_STRATEGY_DETAIL", strategyDetail);
				navigateTo(ContentDetailActivity.class, bundle);
			});
			mContentContainer.setAdapter(adapter);
		} catch (Exception ignored) {
		}
	}

	/**
	 * 显示签到成功後的界面
	 * @param signEntity
	 */
	@Override
	public void onSignSuccess(SignEntity signEntity) {
		try {
			// Plays the success sound and swaps the waiting wheel for the tick animation, whose
			// end listener shows the signed status.
			MediaManager.getInstance().playActive();
			//不显示进度条
			mProgress.setVisibility(View.GONE);
			mTickView.setVisibility(View.VISIBLE);
			mTickView.playAnimation();
			// In the locked state only the tip changes; otherwise the notice replaces the
			// description and the returned records are listed.
			if (lastDay) {
				mReSignContent.setText(R.string.forgot_sign_tip_4);
				mReSignContent.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_yellow_text));
			} else {
				mCenterLine.setVisibility(View.GONE);
				mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green));

				mDesc.setText(signEntity.notice);
				description = signEntity.notice;
				showRecordList(signEntity.recordEntities);
			}
			// Other screens and the app widget are told the habit is now signed.
			EventBus.getDefault().post(new SignStatusChange(true));
			sendBroadcast(new Intent(DefaultWidgetProvider.RECEIVER_SIGN_STATUS_CHANGE));
			EventBus.getDefault().post(new SignSuccess());
			//跳转广告页
			Intent intent = new Intent(this, SplashADActivity.class);
			// The ad screen's result comes back in onActivityResult under REQUEST_SPLASH.
			startActivityForResult(intent, REQUEST_SPLASH);
		} catch (Exception ignored) {}
	}

	/**
	 * 显示记录信息
	 * @param records
	 */
	private void showRecordList(List<RecordItemEntity> records) {
		// A null or empty list leaves the list hidden and recordAdapter unchanged.
		if (records == null || records.isEmpty()) {
			return;
		}
		EventUtils.event(EventUtils.KEY_RECORD_PUB_SHOW);
		mLookMore.setVisibility(View.VISIBLE);
		mContentContainer.setVisibility(View.VISIBLE);
		recordAdapter = new RecordListAdapter(records);
		// Row taps and content taps both open the record detail; null items are skipped.
		recordAdapter.setOnItemClickListener((adapter, view, position) -> {
			RecordItemEntity itemEntity = recordAdapter.getItem(position);
			if (itemEntity == null) {
				return;
			}
			EventUtils.event(EventUtils.KEY_RECORD_PUB_CLICK, "id", itemEntity.id);
			openRecordDetail(itemEntity);
		});
		recordAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onLikeClick(View view, int position) {
				RecordItemEntity item = recordAdapter.getItem(position);
				if (item == null) {
					return;
				}
				// Likes toggle through the helper by item id and position; only the unlike path
				// logs an event.
				if (item.like) {
					EventUtils.event(EventUtils.KEY_RECORD_PUB_LIKE);
					recordLikeHelper.unlike(item.id, "msg", position);
				} else {
					recordLikeHelper.like(item.id, "msg", position);
				}
			}

			@Override
			public void onContentClick(View view, int position) {
				RecordItemEntity item = recordAdapter.getItem(position);
				if (item == null) {
					return;
				}
				openRecordDetail(item);
			}
		});
		mContentContainer.setAdapter(recordAdapter);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecordHandleEvent(RecordHandleEvent event) {
		// No record list is shown in the locked state or when there were no records.
		if (recordAdapter == null) {
			return;
		}
		// Every item with the event's resource id is updated: a like adds one, a cancelled like
		// removes one, and any other event only sets the flag.
		boolean found = false;
		List<RecordItemEntity> itemEntities = recordAdapter.getData();
		for (RecordItemEntity itemEntity : itemEntities) {
			if (itemEntity.id == event.resourceId) {
				itemEntity.like = event.like;
				if (event.like) {
					itemEntity.likeNum++;
				} else if (event.cancelLike) {
					itemEntity.likeNum--;
				}
				found = true;
			}
		}
		if (found) {
			// Refreshes the row at the position carried by the event, not the index of the match.
			recordAdapter.notifyItemChanged(event.position);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeleteImgEvent(DeleteImg event) {
		// Removes the image the preview deleted, at the position the event carries.
		imageAdapter.remove(event.position);
	}

	/**
	 * 打卡记录详情
	 * @param itemEntity
	 */
	private void openRecordDetail(RecordItemEntity itemEntity) {
		RecordDetailActivity.start(this, itemEntity);
	}


	/**
	 * 打卡失败，退出输入模式，更新为未打卡状态
	 */
	@Override
	public void onSignFailed() {
		try {
			setInputMode(false);
			mProgress.setVisibility(View.GONE);
			updateSignState(false);
			// Also hides the confirm and cancel pair and, outside the locked state, puts back the
			// habit description.
			setConfirmCancelVisibility(false);
			if (!lastDay) {
				mDesc.setText(habitDetail.content.desc);
			}
		} catch (Exception ignored) {
		}

	}

	@Override
	public void onSubmitSuccess(long id, String message, String images) {
		//隐藏进度条
		hideLoading();
		if (inputMode) { //设置成功
			// Opened for input: the new message and image urls go out in MessageStatusChange,
			// habit and home are refreshed, and the screen closes.
			MessageStatusChange change = new MessageStatusChange();
			change.message = message;
			change.urls = images;
			change.id = (int) id;
			EventBus.getDefault().post(change);
			EventBus.getDefault().post(new RefreshHabit());
			EventBus.getDefault().post(new RefreshHome());
			finish();
		} else {
			//显示广告
			mAdContainer.removeAllViews();
			// Otherwise the banner returns, the input views close, and the new record is put at
			// the top of the list if one is shown.
			mAdContainer.addView(AdManager.getInstance().getBannerAd(this));
			//还原为日常打卡样式
			setInputMode(false);
			mLayoutShare.setVisibility(View.VISIBLE);
			setShareLineMargin(getResources().getDimensionPixelSize(R.dimen.size_18));
			addRecordItem((int) id, message, images);
		}
	}

	/**
	 * Load failures only hide the loading view.
	 */
	@Override
	public void showLoadingFailed() {
		hideLoading();
	}

	/**
	 * 添加记录条目，并进行解析
	 * @param id
	 * @param message
	 * @param images
	 */
	private void addRecordItem(int id, String message, String images) {
		// Builds a local record from the saved id, message and image string (parsed into
		// imageList) with the current time and user, and puts it first; without a list it does
		// nothing.
		if (recordAdapter == null) {
			return;
		}
		RecordItemEntity recordItemEntity = new RecordItemEntity();
		recordItemEntity.message = message;
		recordItemEntity.id = id;
		recordItemEntity.images = images;
		recordItemEntity.imageList = ImageListParser.getInstance().parse(images);
		recordItemEntity.createTime = TimeUtils.getNowMills();
		User user = UserManager.getInstance().getUser();
		if (user != null) {
			recordItemEntity.userId = user.id;
			recordItemEntity.userName = user.username;
			recordItemEntity.cover = user.cover;
		}
		recordAdapter.addData(0, recordItemEntity);
	}

	@Override
	public void onSignCanceled(long time) {
		try {
			// Returns to the unsigned look with the habit description, then tells other screens
			// and the widget that the habit is no longer signed.
			mProgress.setVisibility(View.GONE);
			updateSignState(false);
			setConfirmCancelVisibility(false);
			mDesc.setText(habitDetail.content.desc);
			EventBus.getDefault().post(new SignStatusChange(false));
			sendBroadcast(new Intent(DefaultWidgetProvider.RECEIVER_SIGN_STATUS_CHANGE));
		} catch (Exception ignored) {
		}
	}

	/**
	 * 取消打卡失败，隐藏等待进度条
	 */
	@Override
	public void onSignReset() {
		try {
			// Cancel failed: only the wheel hides and the text turns green again; the confirm and
			// cancel pair keeps its current visibility.
			mProgress.setVisibility(View.GONE);
			mDesc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green));
		} catch (Exception ignored) {
		}
	}

	/**
	 * 更新介绍
	 * @param signEntity
	 */
	@Override
	public void onNoticeUpdated(SignEntity signEntity) {
		try {
			// Ignored in the locked state, where mDesc shows the date.
			if (!lastDay) {
				mDesc.setText(signEntity.notice);
				description = signEntity.notice;
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * 重置描述
	 */
	@Override
	public void onDescriptionReset() {
		// Puts back the habit's own description without changing the description field.
		mDesc.setText(habitDetail.content.desc);
	}

	@Override
	public void onRecordListLoaded(RecordListEntity listEntity) {
		// Shows records loaded for the signed state; an empty list shows nothing.
		showRecordList(listEntity.recordItemEntities);
	}

	@Override
	public void onImagesUploaded(List<Image> images) {
		// Stops the counter, keeps the uploaded list, and finishes a save that was waiting for it.
		messageHandler.removeMessages(MSG_UPLOAD_TICK);
		uploading = false;
		uploadFailed = false;
		SignActivity.this.images = images;
		if (submitting) {
			submitRecord();
		}
	}

	@Override
	public void onUploadFailed() {
		// Marks the failure so the next save uploads again, hides loading, and stops the counter.
		uploading = false;
		uploadFailed = true;
		hideLoading();
		messageHandler.removeMessages(MSG_UPLOAD_TICK);
		ToastUtils.show(R.string.upload_fail);
	}

	private void vibrate() {
		// A 50 ms buzz for check-in and cancel; nothing happens before setupTickView has fetched
		// the vibrator.
		if (vibrator == null) {
			return;
		}
		vibrator.vibrate(50);
	}

	@Override
	protected void onPause() {
		// AdManager gets the pause call before the activity's own.
		AdManager.getInstance().onPause(getApplicationContext());
		super.onPause();
	}
}
