/*
 * Runs the host side of a live video sale. onCreate asks the backend for the pending live session,
 * signs into the "secondary" FirebaseAuth with the returned merchanttoken, then creates the RTC
 * engine with a local preview and starts Firebase listeners for chat, viewer count and stream info
 * (setup_done, stream_url, stream_key). startLive joins the channel named by mLiveId;
 * onJoinChannelSuccess builds a 720x1280 transcoding layout, pushes RTMP to streamUrl and reports
 * "start" to the backend, whose success starts the timer, overlay watermarks and blocked-user
 * list. Beauty-filter values persist in AppPreferences and are replayed into the engine, and the
 * product price card can be dragged and snapped to a side by onTouch. onDestroy leaves the
 * channel, destroys the engine, reports "stop" and removes two Firebase listeners.
 */
package com.qualaro.integrations.agora.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.millionhairsbyven.R;
import com.qualaro.integrations.agora.ui.fragment.LiveVideoBlockUserFragment;
import com.qualaro.integrations.agora.ui.view.VideoGridContainer;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.customWidget.WidgetAnimator;
import com.qualaro.robin.kotlin.data.preference.AppPreferences;
import com.qualaro.robin.kotlin.logging.AppLogger;
import com.qualaro.robin.kotlin.translation.ButtonTextProvider;
import com.qualaro.robin.kotlin.translation.MessageTextProvider;
import com.qualaro.robin.parser.ApiCallback;
import com.qualaro.robin.parser.ApiClient;
import com.qualaro.robin.parser.BoxProductParser;
import com.qualaro.utils.AppUtils;
import com.qualaro.utils.CurrencyFormatter;
import com.qualaro.utils.TranslationUtils;
import com.qualaro.utils.WindowHelper;
import com.qualaro.widget.other.FontEditText;
import com.qualaro.widget.other.FontTextView;

import app.live.feature.agora.VideoConstants;
import app.live.feature.agora.rtc.LiveEngineEventHandler;
import app.live.feature.agora.rtc.VideoProfileManager;
import app.live.feature.agora.stats.LocalStats;
import app.live.feature.agora.stats.RemoteStats;
import app.live.feature.agora.stats.StatsManager;
import app.live.feature.agora.stats.StreamStats;
import app.live.feature.agora.ui.adapter.ChatAdapter;
import app.live.feature.agora.util.FileUtil;
import app.live.feature.agora.util.PrefManager;
import app.store.model.AppConfig;
import app.store.model.AppState;
import app.live.model.BlockedUser;
import app.live.model.ChatMessage;
import app.live.model.OverlayImage;
import app.store.model.Product;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.intercom.android.sdk.Intercom;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so the product card (clDragDrop, registered in bindViews) can be
 * dragged by onTouch.
 */
public class AgoraLiveBroadcastActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Receives a tap on the dragged view: onTouch calls it when the finger moved less than 10 px
     * on both axes between down and up, and only if touchCallback is non-null.
     */
    public interface OnTouchCallback {
        void onClick(View v);
    }

    /**
     * Bar shown by showNetworkStatus; its colour, text and visibility follow the quality bands in
     * updateNetworkQuality.
     */
    CardView networkStatusBar;
    LinearLayout networkStatusLayout;
    FontTextView networkStatusText;
    /**
     * Holds the dimension index and stats flag read from PrefManager in initEngine;
     * initVideoProfile uses the index into VideoConstants.VIDEO_DIMENSIONS.
     */
    private final VideoProfileManager videoProfileManager = new VideoProfileManager();
    /**
     * Assigned by initRtcEngine and then by createRtcEngine, whose engine reports to
     * rtcEventHandler; onDestroy destroys it and sets it to null, which onPause and onResume check
     * before touching the preview.
     */
    private RtcEngine mRtcEngine;
    /**
     * Only feeds the width and height written into local stats in onLocalVideoStats; the encoder
     * resolution itself comes from applyVideoConfig.
     */
    private VideoEncoderConfiguration.VideoDimensions mVideoDimensions;
    private final LiveEngineEventHandler mEventHandler = new LiveEngineEventHandler();
    /**
     * Shared with mVideoGridContainer in bindViews; every stats callback in rtcEventHandler
     * returns early when it is disabled, and finish clears its data.
     */
    private final StatsManager statsManager = new StatsManager();
    /**
     * List given to the first, empty ChatAdapter in bindViews; once chat data arrives listenToChat
     * installs a new adapter over the messages list instead.
     */
    private final ArrayList<ChatMessage> mChatMessages = new ArrayList<>();
    /**
     * Boxed Boolean because listenStreamInfo assigns snapshot.getValue(Boolean.class), which is
     * null when setup_done is absent; startLive treats null like not set up and shows the setup
     * dialog.
     */
    public Boolean mSetupDone = false;
    private RelativeLayout rlChatView;

    /**
     * Live session id from the pending-video response; used as the Firebase child under
     * live_video_chats and live_video_info, as the RTC channel name in joinChannel, and as live_id
     * in notifyLiveStatus.
     */
    private String mLiveId = "";
    /**
     * Empty until the pending fetch signs in; onDestroy runs the engine teardown and the "stop"
     * report only when this is non-empty.
     */
    private String agoraAppId = "";
    /**
     * Filled with the uid the SDK assigns on join; startLive joins with uid 0, so this is the
     * value sent as agora_uid to the backend.
     */
    private String agoraUid = "";

    private RecyclerView mRvMessageLoad;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager mChatLinearLayoutManager;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference dbViewerCount;
    /**
     * Gate for paging older chat: cleared when a page request starts and set again only when that
     * page returns comments, so at most one page query runs at a time.
     */
    private boolean isEnableScrolling = true;
    /**
     * Key of the oldest comment currently loaded; the next older page ends at this key.
     */
    private String lastCommentsKey = "";
    /**
     * Static sender name, set from AppUtils.getUserName in onCreate and written into every
     * ChatMessage sent from here.
     */
    public static String currentUserName = "";
    private Context context;
    private LinearLayout llNetworkStatus;
    /**
     * streamKey and streamBaseUrl are joined into streamUrl only once both are non-null and
     * non-empty, whichever Firebase listener fires last.
     */
    String streamKey = "";
    String streamBaseUrl = "";
    /**
     * Text last shown by showNetworkStatus; a call with the same text is ignored once this has
     * been updated.
     */
    String lastNetworkMessage = "";
    private ImageView btnChat, btnBeautyFilter;
    private SwitchCompat beautySwitchButton;
    private FontTextView tvContrastValue, tvLighteningValue, tvSmoothnessValue, tvRednessValue, tvSharpnessValue;
    private FontTextView tvBeautyReset;
    /**
     * Mirrors the LIVE_VIDEO_BEAUTY_FILTER_ENABLE preference; saveBeautySettings sets it true and
     * the switch sets it false.
     */
    boolean isBeautyEnabled = false;
    boolean isBeautyEnableFirstTime = true;
    /**
     * isChatVisible and beautyPanelOpened track the two bottom panels so that opening one can
     * close the other.
     */
    boolean isChatVisible = false;
    boolean beautyPanelOpened = false;
    private ProgressBar mPbBroadCast;
    private RelativeLayout llLiveTopLayout, llLiveTopLayoutLive;
    private Button mBtnStop, mBtnStart;
    private RelativeLayout rlBeautyPanel, bottomContainer;
    private AppCompatSeekBar seekbarContrast, seekbarLightening, seekbarSmoothness, seekbarRedness, seekbarSharpness;
    private RelativeLayout clDragDrop;
    private ImageView imgMuteAudio;
    private VideoGridContainer mVideoGridContainer;

    String streamUrl;
    private FontEditText etTextMessage;
    private FontTextView tvLiveCount;
    private AlertDialog setupDialog;
    /**
     * State counter read and written by onResume, showExitAlert and onExitAlertConfirmed.
     */
    int exitValue = 0;
    /**
     * Pending watermark retry posted by updateWatermark; listenOverlayImages removes it before
     * applying a newer overlay so an old retry cannot overwrite it.
     */
    Runnable overlayRunnable = null;
    /**
     * Handler bound to the looper of the thread creating the activity, which is the main thread,
     * so retries run on the UI thread.
     */
    Handler uiHandler = new Handler(Looper.myLooper());
    /**
     * Null until onJoinChannelSuccess builds it; updateWatermark returns early while it is null.
     */
    LiveTranscoding transcoding;
    /**
     * Last return code of updateRtmpTranscoding; a non-zero value in updateWatermark schedules one
     * retry.
     */
    int ret;

    private FontTextView tvLiveTimer;
    private FirebaseAuth mAgoraBroadcastAuth;
    /**
     * Rebuilt from scratch on each chat snapshot and handed to a fresh ChatAdapter.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Replaced as a whole on each blocked_users change; showBlockUserDialog passes the list
     * current at that moment to the fragment.
     */
    private ArrayList<BlockedUser> blockedUsers = new ArrayList<>();
    private ValueEventListener blockedUsersListener;

    private View viewBlink;
    private String campaignId = "";
    /**
     * Products parsed by fetchCurrentLive; currentProductIndex stays -1 until the backend sends
     * current_index, and loadProductImage shows nothing while it is -1.
     */
    List<Product> products = new ArrayList<>();
    int currentProductIndex = -1;
    private ArrayList<Float> productSellingPrice = new ArrayList<>();
    private AppCompatImageView imgProductBroadcast;
    private FontTextView tvLiveAuctionBroadCastText;
    private FontTextView tvLiveAuctionBroadCastPrice;
    private String priceRange;
    /**
     * Listener and query kept so listenApiVersion and onDestroy can remove the apiCallVersion
     * listener before re-adding or on teardown.
     */
    ValueEventListener apiVersionListener;
    Query apiVersionQuery;
    Timer timer;
    /**
     * Highest apiCallVersion already handled; starting at 0 means the first stored version above 0
     * triggers fetchCurrentLive.
     */
    Long currentVersion = 0L;
    /**
     * Allows one repeat of the whole pending fetch when the custom-token sign-in fails; it is
     * cleared before the retry so a second failure stops there.
     */
    Boolean retryFetch = true;

    /**
     * Working beauty values in the 0.0–1.0 range; the initial values equal the defaults applied by
     * resetBeautyDefaults.
     */
    float lighteningValue = 0.7f;
    float smoothnessValue = 0.5f;
    float rednessValue = 0.1f;
    float sharpnessValue = 0.3f;

    /**
     * Drag state kept between touch events: view and parent sizes from the last move, raw down
     * coordinates, and the offset from finger to view origin.
     */
    private int viewWidth;
    private int viewHeight;
    private int parentWidth;
    private int parentHeight;
    private float touchDownRawX;
    private float touchDownRawY;
    private float touchOffsetX;
    private float touchOffsetY;
    private float viewX;
    private float viewY;
    /**
     * Only called by onTouch on a detected tap.
     */
    private OnTouchCallback touchCallback;

    /**
     * Yes finishes the activity, so onDestroy then does the engine and listener teardown; No only
     * closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder exitAlert = new AlertDialog.Builder(
                AgoraLiveBroadcastActivity.this);
        exitAlert.setMessage(getResources().getString(R.string.str_ask_exit));

        exitAlert.setPositiveButton("Yes", this::onExitConfirmed);

        exitAlert.setNegativeButton("No", (dialog, whichButton) -> {// Do nothing.
        });

        exitAlert.show();
    }

    /**
     * Acts only while the stop button is shown, that is while live; otherwise taps do nothing
     * beyond hiding the blink view.
     */
    private void toggleChat(View v) {
        // Any tap clears the unread blink started by startChatBlink.
        viewBlink.setVisibility(View.GONE);
        if (mBtnStop.isShown()) {
            if (rlChatView.isShown()) {
                isChatVisible = false;
                rlChatView.setVisibility(View.GONE);
                btnChat.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chat));
            } else {
                // close beauty panel if opened
                if (beautyPanelOpened) closeBeautyPanel();
                // now open chat panel
                isChatVisible = true;
                rlChatView.setVisibility(View.VISIBLE);
                btnChat.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chat_dis));
            }
        }

    }

    /**
     * GETs current_pending for the app; a "success" status starts the custom-token sign-in, whose
     * completion reads data.id and live_video.agora_appid and then brings up the engine and
     * listeners. A "failure" status shows the backend error text, and any non-success status hides
     * the bottom controls.
     */
    private void fetchPendingLiveVideo() {

        try {
            String url = AppConfig.BASE_API_URL + "/v1/live_video/current_pending?appid=" + AppConfig.APP_ID;
            ApiClient.get(url, new ApiCallback<JSONObject>() {
                @Override
                public void onFailure(String error) {
                }


                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        if (result.optString("status").equals("success")) {

                            // Defaults to an empty token when the response has no merchanttoken;
                            // the sign-in then fails and falls into the single retry.
                            String merchanttoken = "";
                            if (result.has("merchanttoken")) {
                                merchanttoken = result.optString("merchanttoken");
                            }


                            // Sign-in completes asynchronously; all engine and listener setup
                            // happens inside this callback, after the live id and app id are
                            // known.
                            mAgoraBroadcastAuth.signInWithCustomToken(merchanttoken).addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    JSONObject data = null;
                                    JSONObject live_video = null;
                                    try {
                                        data = result.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    mLiveId = data.optString("id");

                                    try {
                                        live_video = data.getJSONObject("live_video");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    agoraAppId = live_video.optString("agora_appid");


                                    // mLiveId and agoraAppId must be set before these calls,
                                    // because the engine is created with agoraAppId and the
                                    // Firebase paths and channel name use mLiveId.
                                    initRtcEngine();
                                    createRtcEngine();
                                    listenToChat();
                                    bottomContainer.setVisibility(View.VISIBLE);
                                    listenStreamInfo();

                                    // Setup dialog rule: an explicit setup_done hides it when true
                                    // and shows it when false; without setup_done it shows when
                                    // products is missing or an empty array.
                                    if (data.has("setup_done")) {
                                        try {
                                            mSetupDone = data.getBoolean("setup_done");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (mSetupDone) {
                                            setSetupDialogVisible(false);
                                        } else
                                            setSetupDialogVisible(true);
                                    } else {
                                        JSONArray products = null;
                                        if (data.has("products")) {
                                            try {
                                                products = data.getJSONArray("products");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (products.length() == 0)
                                                setSetupDialogVisible(true);
                                        } else {
                                            setSetupDialogVisible(true);

                                        }
                                    }

                                    if (live_video.has("cdn_stream_url")) {
                                        try {
                                            live_video.getString("cdn_stream_url");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Sign-in failed: fetch again once, with a fresh token from
                                    // the backend.
                                    if (retryFetch) {
                                        retryFetch = false;
                                        fetchPendingLiveVideo();
                                    }
                                }
                            });

                        } else {
                            // Title defaults to "Error!!" when error_title is absent; without
                            // error_message no dialog appears but the controls are still hidden.
                            if (result.optString("status").equals("failure")) {
                                String errorTitle = "Error!!";
                                if (result.has("error_title")) {
                                    errorTitle = String.valueOf(result.get("error_title"));
                                }

                                if (result.has("error_message")) {
                                    showErrorDialog(result.optString("error_message"), errorTitle);
                                }
                            }
                            bottomContainer.setVisibility(View.GONE);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reapplies the current transcoding as is; used as the delayed retry runnable from
     * updateWatermark and stores the new code in ret.
     */
    private void updateTranscoding() {
        ret = mRtcEngine.updateRtmpTranscoding(transcoding);
    }

    /**
     * Not cancelable, so OK is the only way out, and OK finishes the activity.
     */
    private void showErrorDialog(String messageBody, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(messageBody);
        builder.setPositiveButton(getResources().getString(R.string.ok_button_title), this::onErrorDismissed);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Yes runs stopLive, which leads to leaving the channel.
     */
    private void showStopDialog() {
        AlertDialog.Builder exitAlert = new AlertDialog.Builder(
                AgoraLiveBroadcastActivity.this);
        exitAlert.setMessage(getResources().getString(R.string.str_stop_live_sale));

        exitAlert.setPositiveButton(getResources().getString(R.string.alert_positive_yes), this::onStopConfirmed);

        exitAlert.setNegativeButton(getResources().getString(R.string.alert_negtive_no), (dialog, whichButton) -> {// Do nothing.
        });

        exitAlert.show();
    }

    /**
     * Sets the transcoding watermark to the given box and image with full opacity and zOrder 255,
     * then pushes it to the RTMP output. Before the channel is joined transcoding is null, so
     * overlays arriving earlier are dropped.
     */
    private void updateWatermark(int x, int y, int height, int width, String imageUrl) {

        if (mRtcEngine == null) {
            return;
        }

        if (transcoding == null) {
            return;
        }

        AgoraImage watermark = new AgoraImage();
        watermark.x = x;
        watermark.y = y;
        watermark.height = height;
        watermark.width = width;
        watermark.url = imageUrl;
        watermark.alpha = 1.0;
        watermark.zOrder = 255;
        transcoding.watermark = watermark;

        ret = mRtcEngine.updateRtmpTranscoding(transcoding);

        // retry once after a delay if the update was rejected
        if (ret != 0) {
            // Kept in overlayRunnable so a newer overlay can cancel this retry; the retry
            // reapplies whatever watermark transcoding holds by then.
            overlayRunnable = () -> updateTranscoding();
            uiHandler.postDelayed(overlayRunnable, 2000);
        }
    }

    /**
     * Builds a fresh dialog each call, separate from the reusable setupDialog built in bindViews;
     * OK only dismisses it.
     */
    private void showSetupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.str_setup_product_title));
        builder.setMessage(getResources().getString(R.string.str_live_video_setup_desc));
        builder.setPositiveButton(getResources().getString(R.string.ok_button_title), (dialogInterface, s) -> {

        });
        builder.show();
    }

    /**
     * Fades viewBlink between alpha 0 and 1 over 1000 ms, reversing and repeating with no end,
     * while the chat button is visible; toggleChat and stopLive change the view's visibility.
     */
    @SuppressLint("WrongConstant")
    private void startChatBlink() {

        if (btnChat.isShown()) {
            viewBlink.setVisibility(View.VISIBLE);
            ObjectAnimator chatBlink = ObjectAnimator.ofFloat(viewBlink, "alpha", 0, 1);
            chatBlink.setDuration(1000);
            chatBlink.setRepeatMode(ObjectAnimator.REVERSE);
            chatBlink.setRepeatCount(ObjectAnimator.INFINITE);
            chatBlink.start();
        }
    }

    /**
     * The broadcaster role is set before the preview starts; uid 0 makes createRenderView bind the
     * local camera.
     */
    private void setupLocalPreview() {

        this.mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);

        // Local Preview
        SurfaceView surface = createRenderView(0, mRtcEngine);

        mVideoGridContainer.addUserVideoSurface(0, surface, true);
        mRtcEngine.startPreview();
        // Activated means audio is being sent: onMuteAudioClicked mutes when the view is activated
        // and then flips it.
        this.imgMuteAudio.setActivated(true);
        // Replays the stored beauty settings into the freshly created engine.
        restoreBeautySettings();
    }

    /**
     * Registers three listeners under live_video_chats/APP_ID/mLiveId: the last 15 comments, the
     * viewer_count value, and a scroll listener on the chat list that pages older comments in.
     */
    private void listenToChat() {

        try {

            lastCommentsKey = "";
            DatabaseReference databaseReference = firebaseDatabase.getReference();
            // Without an explicit order the query sorts by key, so children arrive oldest first
            // and limitToLast(15) keeps the newest 15.
            Query chatQuery = databaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(mLiveId).child("comments").limitToLast(15);

            dbViewerCount = databaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(mLiveId).child("viewer_count");
            chatQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Each change rebuilds the list and the adapter, so a new comment replaces the
                    // whole visible window rather than appending.
                    messages = new ArrayList<>();
                    lastCommentsKey = "";
                    for (DataSnapshot commentSnap : snapshot.getChildren()) {
                        ChatMessage comment = commentSnap.getValue(ChatMessage.class);
                        messages.add(comment);

                        // Starts the blink for every comment while the chat panel is hidden,
                        // including those in the first load.
                        if (!rlChatView.isShown()) startChatBlink();

                        // Only the first child sets the key, which is the oldest comment in the
                        // window.
                        if (lastCommentsKey.isEmpty()) {
                            lastCommentsKey = commentSnap.getKey();
                        }
                    }

                    // Passes the stored EMAIL preference, or an empty string, into the new
                    // adapter.
                    String userEmail = AppPreferences.INSTANCE.getValue("EMAIL", "").toString();
                    chatAdapter = new ChatAdapter(messages, AgoraLiveBroadcastActivity.this, userEmail, AgoraLiveBroadcastActivity.this);
                    mRvMessageLoad.setAdapter(chatAdapter);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    AppUtils.showToast(AgoraLiveBroadcastActivity.this, "Message not send!!");

                }
            });

            mRvMessageLoad.addOnScrollListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Fires on every scroll; paging starts only when the first item is fully
                    // visible.
                    int pos = mChatLinearLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // load older comments once when scrolled to the top, one page at a time
                    if (isEnableScrolling && pos == 0) {
                        isEnableScrolling = false;
                        // endAt is inclusive, so the page holds the 15 keys up to and including
                        // the oldest one already shown.
                        databaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(mLiveId).child("comments")
                        .orderByKey().endAt(lastCommentsKey).limitToLast(15).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            lastCommentsKey = "";
                            ArrayList<ChatMessage> newComments = new ArrayList<>();
                            for (DataSnapshot commentSnap : snapshot.getChildren()) {
                                ChatMessage comment = commentSnap.getValue(ChatMessage.class);
                                newComments.add(comment);

                                if (lastCommentsKey.isEmpty()) {
                                    lastCommentsKey = commentSnap.getKey();
                                }
                            }

                            // An empty page leaves isEnableScrolling false, so paging stops,
                            // and leaves lastCommentsKey empty.
                            if (newComments.size() > 0) {
                                // Drops the last element, the already-shown oldest comment, before
                                // prepending. Example: keys k16–k30 are shown, so lastCommentsKey
                                // is k16; the query returns k2–k16, k16 is removed, k2–k15 are
                                // added and lastCommentsKey becomes k2.
                                newComments.remove(newComments.size() - 1);
                                chatAdapter.addMessages(newComments, false);
                                newComments.clear();
                                isEnableScrolling = true;
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            AppUtils.showToast(AgoraLiveBroadcastActivity.this, "Message not send!!");

                        }
                        });
                    }

                }
            });
            // Current viewer count
            dbViewerCount.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        Object objLiveCount = snapshot.getValue();
                        tvLiveCount.setText(objLiveCount.toString());
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });


        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the bar when nothing has been shown yet or the text differs from lastNetworkMessage.
     * The remembered text is updated only after 2000 ms, so repeated calls with the same text
     * inside that window show it again. With isScheduleCall false the bar stays visible after the
     * delay.
     */
    private void showNetworkStatus(Integer networkColor, String message, Integer networkImage, Boolean isScheduleCall) {
        if (lastNetworkMessage.equals("") || !message.equals(lastNetworkMessage)) {
            networkStatusBar.setVisibility(View.VISIBLE);
            networkStatusLayout.setBackgroundResource(networkColor);
            networkStatusText.setText(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isScheduleCall) {
                        networkStatusBar.setVisibility(View.GONE);
                    }
                    lastNetworkMessage = message;
                }
            }, 2000);

        }
    }

    /**
     * Posts applyVideoConfig to the UI thread instead of calling it directly.
     */
    private void applyVideoConfigOnUi() {
        runOnUiThread(this::applyVideoConfig);
    }

    /**
     * Shown by the setup_done listener; Yes calls startLive through onStartConfirmed, and No
     * leaves the host on the start screen.
     */
    private void showProductAddDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.str_producted_title));
            builder.setMessage(getResources().getString(R.string.str_product_adding_description));
            builder.setPositiveButton(getResources().getString(R.string.alert_positive_yes), this::onStartConfirmed);

            builder.setNegativeButton(getResources().getString(R.string.alert_negtive_no), (dialog, id) -> {
                //Action for 'NO' Button
            });

            builder.setCancelable(true);
            builder.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * uid 0 binds the surface as local video and any other uid as that remote user;
     * RENDER_MODE_HIDDEN fills the view and crops. With a null engine the surface is returned
     * unbound.
     */
    private SurfaceView createRenderView(int uid, RtcEngine rtcEngine) {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (rtcEngine != null) {
            VideoCanvas canvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
            if (uid == 0) {
                rtcEngine.setupLocalVideo(canvas);
            } else {
                rtcEngine.setupRemoteVideo(canvas);
            }
        }
        return surface;
    }

    /**
     * Captures the start moment once, then on each tick splits the elapsed milliseconds into days,
     * hours, minutes and seconds. Example: 3 725 000 ms gives 1 hour, 2 minutes, 5 seconds, and
     * hours appear in the text only when above 0.
     */
    private void startLiveTimer() {
        try {
            Date startDate;
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTimeInMillis(System.currentTimeMillis());
            startDate = calendarInstance.getTime();
            tvLiveTimer.setVisibility(View.VISIBLE);

            timer = new Timer();

            // Ticks every second on the Timer thread until onDestroy cancels it, so the text is set
            // through runOnUiThread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        Timestamp timeNow = new Timestamp(System.currentTimeMillis());
                        Date endDate = new Date(timeNow.getTime());

                        long different = endDate.getTime() - startDate.getTime();
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;

                        long elapsedDays = different / daysInMilli;
                        different = different % daysInMilli;
                        long elapsedHours = different / hoursInMilli;
                        different = different % hoursInMilli;
                        long elapsedMinutes = different / minutesInMilli;
                        different = different % minutesInMilli;
                        long elapsedSeconds = different / secondsInMilli;
                        if (elapsedHours > 0) {
                            runOnUiThread(() -> tvLiveTimer.setText(AppUtils.getNumberFormat().format(elapsedHours) + " : " + AppUtils.getNumberFormat().format(elapsedMinutes) + " : " + AppUtils.getNumberFormat().format(elapsedSeconds)));
                        } else {
                            runOnUiThread(() -> tvLiveTimer.setText(AppUtils.getNumberFormat().format(elapsedMinutes) + " : " + AppUtils.getNumberFormat().format(elapsedSeconds)));

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 0, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Collects every variant's selling price and shows either one price or a min-max range.
     * Example: variants priced 10, 25 and 25 give min 10 and max 25, so the range label and
     * "10-25" in the formatter's style. A product without variants shows its own sellingPrice.
     */
    private void bindProductPrice(int selectedIndex) {
        try {
            productSellingPrice.clear();
            Product objProduct = products.get(selectedIndex);
            if (objProduct.variants.size() != 0) {

                for (int i = 0; i < objProduct.variants.size(); i++) {
                    productSellingPrice.add(objProduct.variants.get(i).getSellingPrice());
                }
                Float maxPrice = maxPrice(productSellingPrice);
                Float minPrice = minPrice(productSellingPrice);


                // Any "null" produced inside the formatted text is removed before display by the
                // replace calls below.
                priceRange = CurrencyFormatter.format(minPrice) + "-" + CurrencyFormatter.format(maxPrice);

                // Equal min and max, as with a single variant, show a single price under the plain
                // price label.
                if (Float.compare(minPrice, maxPrice) == 0 && CurrencyFormatter.format(minPrice) != null) {
                    tvLiveAuctionBroadCastText.setText(TranslationUtils.getText(MessageTextProvider.Companion.getPriceText(), getResources().getString(R.string.str_price)));
                    tvLiveAuctionBroadCastPrice.setText(CurrencyFormatter.format(minPrice).replace("null", ""));
                } else if (CurrencyFormatter.format(minPrice) != null && CurrencyFormatter.format(maxPrice) != null) {
                    tvLiveAuctionBroadCastText.setText(TranslationUtils.getText(MessageTextProvider.Companion.getPriceRangeText(), getResources().getString(R.string.price_range)));
                    tvLiveAuctionBroadCastPrice.setText(priceRange.replace("null", ""));
                }
            } else {
                tvLiveAuctionBroadCastText.setText(R.string.str_price);
                tvLiveAuctionBroadCastPrice.setText(CurrencyFormatter.format(objProduct.sellingPrice).replace("null", ""));
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows or dismisses the single setupDialog built in bindViews, so it must not run before
     * bindViews.
     */
    private void setSetupDialogVisible(boolean isVisible) {
        if (isVisible) {
            setupDialog.show();
        } else {
            setupDialog.dismiss();
        }
    }

    /**
     * Converts the four 0–10 bar positions into 0.0–1.0 values through progressToValue; contrast
     * is not converted and is read raw where needed.
     */
    private void readBeautyProgress() {
        try {

            lighteningValue = progressToValue(seekbarLightening.getProgress());
            smoothnessValue = progressToValue(seekbarSmoothness.getProgress());
            rednessValue = progressToValue(seekbarRedness.getProgress());
            sharpnessValue = progressToValue(seekbarSharpness.getProgress());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * type selects the bar: 1 is contrast, shown and passed as the raw integer; 2–5 are
     * lightening, smoothness, redness and sharpness, shown and passed as progressToValue. Each
     * move applies the options with the effect enabled; settings are persisted only when the
     * finger is released.
     */
    private void bindBeautySeekBar(AppCompatSeekBar bar, FontTextView textView, int type) {
        try {
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Refreshes all four float fields first, so each branch below takes the other
                    // values from them and only the moved bar's value from progress.
                    readBeautyProgress();

                    if (type == 1) {
                        textView.setText(String.valueOf(progress));
                    } else {
                        // Example: a lightening bar at 7 shows "0.7" and passes 0.7 to the engine.
                        textView.setText(String.valueOf(progressToValue(progress)));
                    }

                    if (type == 1) {
                        mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(progress, lighteningValue, smoothnessValue, rednessValue, sharpnessValue));
                    } else if (type == 2) {
                        mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(seekbarContrast.getProgress(), progressToValue(progress), smoothnessValue, rednessValue, sharpnessValue));
                    } else if (type == 3) {
                        mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(seekbarContrast.getProgress(), lighteningValue, progressToValue(progress), rednessValue, sharpnessValue));
                    } else if (type == 4) {
                        mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(seekbarContrast.getProgress(), lighteningValue, smoothnessValue, progressToValue(progress), sharpnessValue));
                    } else if (type == 5) {
                        mRtcEngine.setBeautyEffectOptions(true, new BeautyOptions(seekbarContrast.getProgress(), lighteningValue, smoothnessValue, rednessValue, progressToValue(progress)));
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    saveBeautySettings(); //Save settings
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inverse of progressToValue: 0.1 maps to 1 up to 1.0 to 10. Exact float equality matches
     * because stored values come from progressToValue's same literals; any other value, including
     * the 0 or -1 defaults, maps to 0.
     */
    public int beautyLevelIndex(Float value) {
        if (value == 0.1f) {
            return 1;
        } else if (value == 0.2f) {
            return 2;
        } else if (value == 0.3f) {
            return 3;
        } else if (value == 0.4f) {
            return 4;
        } else if (value == 0.5f) {
            return 5;
        } else if (value == 0.6f) {
            return 6;
        } else if (value == 0.7f) {
            return 7;
        } else if (value == 0.8f) {
            return 8;
        } else if (value == 0.9f) {
            return 9;
        } else if (value == 1.0f) {
            return 10;
        } else {
            return 0;
        }
    }


    /**
     * Reads the stored settings, moves the bars and labels to them and applies them with
     * isEnabled. The preference types must match what saveBeautySettings writes: an int for
     * contrast and floats for the rest. Missing keys read as 0.
     */
    private void applyBeautyFilter(Boolean isEnabled) {
        try {

            AppPreferences preferences = AppPreferences.INSTANCE;
            int contrastProgress = preferences.getPreferences().getInt("LIVE_VIDEO_BEAUTY_FILTER_CONTRAST", 0);
            Float lighteningLevel = preferences.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_LIGHTENING", 0);
            Float smoothnessLevel = preferences.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_SMOOTHNESS", 0);
            Float rednessLevel = preferences.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_REDNESS", 0);
            Float sharpnessLevel = preferences.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_SHARPNESS", 0);


            seekbarContrast.setProgress(contrastProgress);
            seekbarLightening.setProgress(beautyLevelIndex(lighteningLevel));
            seekbarSmoothness.setProgress(beautyLevelIndex(smoothnessLevel));
            seekbarRedness.setProgress(beautyLevelIndex(rednessLevel));
            seekbarSharpness.setProgress(beautyLevelIndex(sharpnessLevel));

            tvContrastValue.setText(contrastProgress + "");
            tvLighteningValue.setText(lighteningLevel + "");
            tvSmoothnessValue.setText(smoothnessLevel + "");
            tvRednessValue.setText(rednessLevel + "");
            tvSharpnessValue.setText(sharpnessLevel + "");

            // The engine call comes after setProgress, so it wins over any enabled=true call that
            // the bar listeners make when a position changes.
            mRtcEngine.setBeautyEffectOptions(isEnabled, new BeautyOptions(contrastProgress, lighteningLevel, smoothnessLevel, rednessLevel, sharpnessLevel));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Stop Live
    private void stopLive() {
        // Clears the add-on flags that startLive set, restores the pre-live controls and leaves
        // the channel; onLeaveChannel then stops the RTMP push and finishes the activity.
        AppConfig.ADD_ON_CONFIG = null;
        AppState.addonConfigJson = null;
        llLiveTopLayout.setVisibility(View.VISIBLE);
        btnChat.setVisibility(View.GONE);
        llLiveTopLayoutLive.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        viewBlink.setVisibility(View.VISIBLE);
        mBtnStart.setVisibility(View.VISIBLE);
        imgMuteAudio.setVisibility(View.GONE);
        imgMuteAudio.setActivated(false);
        mRtcEngine.leaveChannel();
        mSetupDone = false;
    }

    /**
     * Cancelable dialog with one OK button that only dismisses it; used for the RTMP status
     * messages.
     */
    public void showMessageDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok_button_title), (dialog, which) -> dialog.dismiss());
            builder.setCancelable(true);
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates and configures the engine, then runs the follow-up steps even when creation threw,
     * because the exception is caught above them.
     */
    private void initRtcEngine() {
        try {
            mRtcEngine = RtcEngine.create(getApplicationContext(), agoraAppId, mEventHandler);
            mRtcEngine.setChannelProfile(1); // live broadcasting
            mRtcEngine.enableVideo();
            mRtcEngine.setLogFile(FileUtil.getLogFilePath(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initEngine();
        applyVideoConfigOnUi();
        initVideoProfile();
        setupLocalPreview();
        bindBeautyButton();
    }

    /**
     * Profile index defaults to 2 and stats default to off when the PrefManager keys are absent.
     */
    private void initEngine() {
        SharedPreferences prefs = PrefManager.getPreferences(getApplicationContext());
        videoProfileManager.setVideoDimenIndex(prefs.getInt("pref_profile_index", 2));
        boolean showStats = prefs.getBoolean("pref_enable_stats", false);
        videoProfileManager.setShowVideoStats(showStats);
        // initializing stats manager
        statsManager.enableStats(showStats);
    }

    /**
     * The index is taken as stored, with no range check against VIDEO_DIMENSIONS.
     */
    private void initVideoProfile() {
        mVideoDimensions = VideoConstants.VIDEO_DIMENSIONS[
                videoProfileManager.getVideoDimenIndex()];
    }


    /**
     * Syncs the panel with storage: enabled replays stored values with the effect on. Disabled
     * replays them with the effect off when they exist, and -1 as the lightening default marks
     * values never saved, since saved values lie in 0.0–1.0; with nothing saved it applies the
     * defaults, off.
     */
    private void refreshBeautyUi() {
        try {
            Float lighteningLevel = AppPreferences.INSTANCE.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_LIGHTENING", -1);
            if (isBeautyEnabled) {
                applyBeautyFilter(true);
                beautySwitchButton.setChecked(true);
                tvBeautyReset.setVisibility(View.VISIBLE);
                beautySwitchButton.setText(R.string.label_enabled);
            } else {
                if (lighteningLevel != -1) {
                    applyBeautyFilter(false);
                    beautySwitchButton.setChecked(false);
                    tvBeautyReset.setVisibility(View.GONE);
                    beautySwitchButton.setText(R.string.label_disabled);
                } else {
                    resetBeautyDefaults(false);
                    beautySwitchButton.setChecked(false);
                    tvBeautyReset.setVisibility(View.GONE);
                    beautySwitchButton.setText(R.string.label_disabled);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up every view and wires the click and touch handlers, so the fields it sets are null
     * until it has run.
     */
    private void bindViews() {
        imgMuteAudio = findViewById(R.id.live_btn_mute_audio);

        mVideoGridContainer = findViewById(R.id.live_video_grid_layout);
        mVideoGridContainer.setStatsManager(getStatsManager());

        mBtnStop = findViewById(R.id.live_btn_stop);
        mBtnStart = findViewById(R.id.live_btn_start);
        mRvMessageLoad = findViewById(R.id.rvChatList);
        rlChatView = findViewById(R.id.rlChatView);
        ImageView imgClose = findViewById(R.id.imgClose);
        etTextMessage = findViewById(R.id.etTextMessage);
        ImageView imgSend = findViewById(R.id.imgSend);

        mPbBroadCast = findViewById(R.id.pbBroadCast);
        tvLiveCount = findViewById(R.id.live_count);
        llNetworkStatus = findViewById(R.id.llNetworkStatus);
        bottomContainer = findViewById(R.id.bottom_container);
        btnChat = findViewById(R.id.live_btn_chat);
        viewBlink = findViewById(R.id.viewChatBlink);
        mBtnStop.setVisibility(View.GONE);
        llLiveTopLayout = findViewById(R.id.live_room_top_layout);
        llLiveTopLayoutLive = findViewById(R.id.live_room_top_layout_live);

        // The database comes from the application object, while auth uses the FirebaseApp named
        // "secondary"; the sign-in in fetchPendingLiveVideo goes through this auth instance.
        firebaseDatabase = MyApplicationKt.Companion.getFirebaseDatabase();
        tvLiveTimer = findViewById(R.id.tvLiveVideoTimer);
        mAgoraBroadcastAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance("secondary"));

        networkStatusBar = findViewById(R.id.network_status_quality_bar);
        networkStatusLayout = findViewById(R.id.network_status_linear_layout);
        networkStatusText = findViewById(R.id.network_quality_status_text);


        rlBeautyPanel = findViewById(R.id.rlBeautyFilter);
        seekbarContrast = findViewById(R.id.seekbarContrast);
        seekbarLightening = findViewById(R.id.seekbarLightening);
        seekbarSmoothness = findViewById(R.id.seekbarSmoothness);
        seekbarRedness = findViewById(R.id.seekbarRedness);
        seekbarSharpness = findViewById(R.id.seekbarSharpness);


        tvContrastValue = findViewById(R.id.tvContrastValue);
        tvLighteningValue = findViewById(R.id.tvLighteningValue);
        tvSmoothnessValue = findViewById(R.id.tvSmoothnessValue);
        tvRednessValue = findViewById(R.id.tvRednessValue);
        tvSharpnessValue = findViewById(R.id.tvSharpnessValue);
        beautySwitchButton = findViewById(R.id.btnSwitchBeautyEnable);
        tvBeautyReset = findViewById(R.id.tvBeautyReset);

        btnBeautyFilter = findViewById(R.id.live_btn_beauty_filter);
        clDragDrop = findViewById(R.id.rlBroadcastDragNDrop);
        tvLiveAuctionBroadCastText = findViewById(R.id.tvBroadcastPriceText);
        tvLiveAuctionBroadCastPrice = findViewById(R.id.tvBroadcastPrice);
        imgProductBroadcast = findViewById(R.id.imgProductBroadcast);

        clDragDrop.setOnTouchListener(this);


        // The setup dialog is built once and reused by setSetupDialogVisible for show and dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.str_setup_product_title));
        builder.setMessage(getResources().getString(R.string.str_live_video_setup_desc));
        builder.setPositiveButton(getResources().getString(R.string.ok_button_title), (dialogInterface, s) -> {

        });
        builder.setCancelable(true);
        setupDialog = builder.create();

        // Chat feature
        mChatLinearLayoutManager = new LinearLayoutManager(AgoraLiveBroadcastActivity.this);
        // Stacking from the end keeps the list anchored at the newest message at the bottom.
        mChatLinearLayoutManager.setStackFromEnd(true);
        mRvMessageLoad.setLayoutManager(mChatLinearLayoutManager);
        chatAdapter = new ChatAdapter(mChatMessages, AgoraLiveBroadcastActivity.this, "", AgoraLiveBroadcastActivity.this);
        mRvMessageLoad.setAdapter(chatAdapter);

        imgSend.setOnClickListener(this::onSendClicked);
        imgClose.setOnClickListener(this::onExitClicked);
        btnChat.setOnClickListener(this::toggleChat);

        // Hides the Intercom launcher on this screen.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

    }

    /**
     * A creation failure is rethrown as a RuntimeException carrying the stack trace, so this step
     * crashes instead of being swallowed like the other setup steps.
     */
    private void createRtcEngine() {
        try {
            this.mRtcEngine = RtcEngine.create(getBaseContext(), agoraAppId, rtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Need TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onErrorDismissed(DialogInterface dialog, int which) {
        finish();
    }

    private void onStopConfirmed(DialogInterface dialog, int which) {
        stopLive();
    }

    /**
     * 1280x720 at 30 fps, 3420 kbps and fixed portrait; onJoinChannelSuccess builds the RTMP
     * transcoding with the same 720x1280 size, bitrate and frame rate.
     */
    private void applyVideoConfig() {
        // Overwrite video config
        this.mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                3420,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void onStartConfirmed(DialogInterface dialog, int which) {
        startLive();
    }

    private void onExitAlertConfirmed(DialogInterface dialog, int which) {
        exitValue = 1;
    }

    /**
     * Blank input shows a toast instead of sending.
     */
    private void onSendClicked(View v) {
        Log.d("Re publish... ", "Called...");
        if (!etTextMessage.getText().toString().isEmpty()) {
            sendChatMessage();
        } else {
            AppUtils.showToast(this, getString(R.string.str_toast_type_msg));
        }
    }

    private void onExitClicked(View v) {
        showExitDialog();
    }

    /**
     * Engine callbacks; anything touching views is posted with runOnUiThread.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }

        // Builds a 720x1280 transcoding with this user filling the whole frame and a placeholder
        // watermark of size 0 at 50,50 with an empty URL, which updateWatermark later replaces. It
        // then starts the RTMP push and reports "start" to the backend.
        @Override
        public void onJoinChannelSuccess(String channel, int myUid, int elapsed) {
            agoraUid = String.valueOf(myUid);

            transcoding = new LiveTranscoding();
            transcoding.width = 720;
            transcoding.height = 1280;
            transcoding.videoBitrate = 3420;
            transcoding.videoFramerate = 30;
            AgoraImage watermark = new AgoraImage();
            watermark.x = 50;
            watermark.y = 50;
            watermark.height = 0;
            watermark.width = 0;
            watermark.url = "";
            watermark.alpha = 1.0;
            watermark.zOrder = 255;
            transcoding.watermark = watermark;
            LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
            user.uid = myUid;
            user.x = 0;
            user.audioChannel = 0;
            user.y = 0;
            user.width = 720;
            user.height = 1280;
            transcoding.addUser(user);

            // streamUrl comes from the stream_url and stream_key listeners; if both have not
            // arrived by now it is null and startRtmpStream does nothing.
            startRtmpStream(streamUrl);


            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> {
                notifyLiveStatus("start");
            });

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Stops the push to the same URL it was started with, then closes the screen; stopLive
            // relies on this.
            mRtcEngine.stopRtmpStream(streamUrl);
            finish();
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            // Any local video state change hides the broadcast progress bar.
            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> mPbBroadCast.setVisibility(View.GONE));
        }

        // Fills the local entry with the profile dimensions rather than measured ones, plus the
        // sent frame rate.
        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {

            if (!getStatsManager().isEnabled())
                return; // not enabled

            StreamStats localStats = getStatsManager().getStatsData(0);
            if (localStats == null)
                return; // not exists

            localStats.setWidth(mVideoDimensions.width);
            localStats.setHeight(mVideoDimensions.height);
            localStats.setFramerate(stats.sentFrameRate);
        }

        // The quality banner is updated for every reported uid before the stats checks, so it
        // changes even with stats disabled.
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> {
                updateNetworkQuality(txQuality, rxQuality);
            });

            if (!statsManager.isEnabled())
                return; // not enabled

            StreamStats stats = statsManager.getStatsData(uid);
            if (stats == null)
                return; // not exists

            stats.setSendQuality(statsManager.qualityToString(txQuality));
            stats.setRecvQuality(statsManager.qualityToString(rxQuality));
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            if (!statsManager.isEnabled())
                return; // not enabled

            RemoteStats remoteStats = (RemoteStats) statsManager.getStatsData(stats.uid);
            if (remoteStats == null)
                return; // not exists

            remoteStats.setAudioNetDelay(stats.networkTransportDelay);
            remoteStats.setAudioNetJitter(stats.jitterBufferDelay);
            remoteStats.setAudioLoss(stats.audioLossRate);
            remoteStats.setAudioQuality(statsManager.qualityToString(stats.quality));
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> mPbBroadCast.setVisibility(View.GONE));
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if (!statsManager.isEnabled())
                return; // not enabled

            RemoteStats remoteStats = (RemoteStats) statsManager.getStatsData(stats.uid);
            if (remoteStats == null)
                return; // not exists

            remoteStats.setWidth(stats.width);
            remoteStats.setHeight(stats.height);
            remoteStats.setFramerate(stats.rendererOutputFrameRate);
            remoteStats.setVideoDelay(stats.delay);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if (!statsManager.isEnabled())
                return; // not enabled

            LocalStats localStats = (LocalStats) statsManager.getStatsData(0);
            if (localStats == null)
                return; // not exists

            localStats.setLastMileDelay(stats.lastmileDelay);
            localStats.setVideoSendBitrate(stats.txVideoKBitRate);
            localStats.setVideoRecvBitrate(stats.rxVideoKBitRate);
            localStats.setAudioSendBitrate(stats.txAudioKBitRate);
            localStats.setAudioRecvBitrate(stats.rxAudioKBitRate);
            localStats.setCpuApp(stats.cpuAppUsage);
            localStats.setCpuTotal(stats.cpuTotalUsage);
            localStats.setSendLoss(stats.txPacketLossRate);
            localStats.setRecvLoss(stats.rxPacketLossRate);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);

            if (url != null) {
                try {
                    if (!url.isEmpty()) {

                        Log.d("Print status.... state", String.valueOf(state));
                        Log.d("Print errCode", String.valueOf(errCode));

                        // A failure restarts the push with the same URL and transcoding and tells
                        // the host; state 2 shows the success dialog, and other states only log.
                        if (state == 4) {
                            // failed: restart the stream and inform the host
                            mRtcEngine.startRtmpStreamWithTranscoding(url, transcoding);

                            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> {
                                showStreamFailure();
                            });
                        } else if (state == 2) {
                            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> {
                                showStreamSuccess();
                            });

                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onStreamInjectedStatus(String url, int uid, int status) {
            super.onStreamInjectedStatus(url, uid, status);

        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }


        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);

            // Each joining user gets a remote surface in the grid.
            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> addRemoteView(uid));
        }


        @Override
        public void onUserOffline(int uid, int reason) {
            AgoraLiveBroadcastActivity.this.runOnUiThread(() -> removeRemoteView(uid));
        }
    };


    /**
     * uid 0 unbinds the local view; other uids get a canvas with a null view so the engine stops
     * rendering them. The grid entry is removed in both cases, even with no engine.
     */
    private void removeRemoteView(int uid) {

        if (this.mRtcEngine != null && uid == 0) {
            this.mRtcEngine.setupLocalVideo(null);
        } else {
            if (this.mRtcEngine != null) {
                this.mRtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }

        }

        mVideoGridContainer.removeUserVideo(uid, false);
    }

    /**
     * Returns 0 for an empty list; otherwise a linear scan from the first element. Example: [10,
     * 25, 25] gives 25.
     */
    public static float maxPrice(ArrayList<Float> numbers) {
        Float maxValue = 0f;
        if (numbers.size() != 0) {
            maxValue = numbers.get(0);
            try {
                for (int i = 1; i < numbers.size(); i++) {
                    if (numbers.get(i) > maxValue) {
                        maxValue = numbers.get(i);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return maxValue;
    }

    /**
     * Counterpart of removeRemoteView, run on the UI thread from onUserJoined.
     */
    private void addRemoteView(int uid) {
        // Render remote
        SurfaceView surface = createRenderView(uid, mRtcEngine);

        // Add to the remote container
        mVideoGridContainer.addUserVideoSurface(uid, surface, false);
    }

    // Min price
    public static float minPrice(ArrayList<Float> numbers) {
        Float minValue = 0f;

        if (numbers.size() != 0) {
            minValue = numbers.get(0);
            try {
                for (int i = 1; i < numbers.size(); i++) {
                    if (numbers.get(i) < minValue) {
                        minValue = numbers.get(i);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return minValue;
    }


    /**
     * Persists the current bars and marks the filter enabled: contrast as its raw int progress,
     * the other four as 0.0–1.0 floats, matching the types applyBeautyFilter reads back.
     */
    private void saveBeautySettings() {
        try {
            AppPreferences preferences = AppPreferences.INSTANCE;
            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_ENABLE", true);
            isBeautyEnabled = true;
            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_CONTRAST", seekbarContrast.getProgress());
            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_LIGHTENING", progressToValue(seekbarLightening.getProgress()));
            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_SMOOTHNESS", progressToValue(seekbarSmoothness.getProgress()));
            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_REDNESS", progressToValue(seekbarRedness.getProgress()));
            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_SHARPNESS", progressToValue(seekbarSharpness.getProgress()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * POSTs an empty JSON body to live_video/{action} with the app id, agora_uid and live_id in
     * the query string. It is called with "start" after joining and with "stop" from onDestroy;
     * failures are ignored.
     */
    private void notifyLiveStatus(String action) {
        try {
            mPbBroadCast.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            AppLogger.Companion logger = AppLogger.Companion;
            logger.log(">> agora_uid=", agoraUid);
            logger.log(">> agora_appid=", agoraAppId);
            String url = AppConfig.BASE_API_URL + "/qualaro/live_video/" + action + "?appid=" + AppConfig.APP_ID + "&agora_uid=" + agoraUid + "&live_id=" + mLiveId;

            ApiClient.post(url, jsonObject, new ApiCallback<JSONObject>() {
                @Override
                public void onFailure(String error) {
                }

                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        if (result.has("status") && result.optString("status").equals("success")) {


                            // The chat button shows only after the backend confirms the action;
                            // the timer, overlays and blocked-user listener start on a confirmed start.
                            if (action.equalsIgnoreCase("start")) {
                                startLiveTimer();
                                listenOverlayImages();
                                listenBlockedUsers();
                            }

                            btnChat.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs a stored EMAIL; otherwise it shows a toast and sends nothing. push() creates a
     * time-ordered key, so the comment sorts after existing ones and arrives through the
     * listenToChat listener like any other.
     */
    private void sendChatMessage() {
        try {
            AppPreferences preferences = AppPreferences.INSTANCE;
            String userEmail = preferences.getValue("EMAIL", "").toString();
            String appname = preferences.getValue("APP NAME", "").toString();

            if (!userEmail.isEmpty()) {

                DatabaseReference mDatabase = firebaseDatabase.getReference();
                // Role "Owner" and the current time in milliseconds are stored with the text.
                ChatMessage commentObj = new ChatMessage(currentUserName, userEmail, appname, Objects.requireNonNull(etTextMessage.getText()).toString(), "Owner", System.currentTimeMillis());

                mDatabase.child("live_video_chats").child(AppConfig.APP_ID).child(mLiveId).child("comments").push().setValue(commentObj);
                etTextMessage.setText("");

            } else {
                AppUtils.showToast(this, "Invalid credentials!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showToast(this, "Message not send!!");
        }
    }


    /**
     * Checks bands from worst to best, and either direction falling in a band is enough. Example:
     * tx 2 and rx 6 shows the bad-quality message, which stays up. Values outside 1–7 leave the
     * banner unchanged.
     */
    private void updateNetworkQuality(int txQuality, int rxQuality) {
        try {
            if ((txQuality >= 6 && txQuality <= 7) || (rxQuality >= 6 && rxQuality <= 7)) {
                llNetworkStatus.setVisibility(View.GONE);
                String message = getResources().getString(R.string.bad_network_quality);
                networkStatusText.setTextColor(Color.WHITE);
                showNetworkStatus(R.color.live_video_button_color, message, R.drawable.warning_network_image, false);
            } else if ((txQuality >= 4 && txQuality <= 5) || (rxQuality >= 4 && rxQuality <= 5)) {
                llNetworkStatus.setVisibility(View.GONE);
                String message = getResources().getString(R.string.unstable_network_quality);
                networkStatusText.setTextColor(Color.BLACK);
                showNetworkStatus(R.color.network_bad_status_color, message, R.drawable.warning_network_image, true);
            } else if ((txQuality >= 1 && txQuality <= 3) || (rxQuality >= 1 && rxQuality <= 3)) {
                String message = getResources().getString(R.string.good_network_quality);
                networkStatusText.setTextColor(Color.WHITE);
                showNetworkStatus(R.color.network_excellent_status_color, message, R.drawable.wifi_signal, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Refetches the current live products whenever the API call version increases
    public void listenApiVersion() {
        // Removes any earlier listener first, so calling startLive again does not stack listeners.
        try {
            if (null != apiVersionListener && null != apiVersionQuery) {
                apiVersionQuery.removeEventListener(apiVersionListener);
            }
            apiVersionQuery = firebaseDatabase.getReference().child("live_video_info").child(AppConfig.APP_ID).child(mLiveId).child("apiCallVersion");
            try {
                apiVersionQuery.addValueEventListener(apiVersionListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            if (snapshot.getValue() != null) {
                                Long version = (Long) snapshot.getValue();
                                 // Refetches only on a version higher than the last handled one,
                                 // so a repeated or lower value does nothing.
                                 if (version > currentVersion) {
                                    fetchCurrentLive();
                                     currentVersion = version;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Skipped without a network. On success it replaces products, campaignId and the selected
     * index, sets the price format and decimal places, then redraws the product card.
     */
    public void fetchCurrentLive() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                String url = AppConfig.BASE_API_URL + "/v1/live_video/current_live?appid=" + AppConfig.APP_ID;
                ApiClient.get(url, new ApiCallback<JSONObject>() {
                    @Override
                    public void onFailure(String error) {
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {

                            if (result.optString("status").equals("success")) {
                                System.out.println("TEST TEST -> " + result.toString());
                                JSONObject data = result.getJSONObject("data");
                                JSONObject live_video = data.getJSONObject("live_video");
                                if (live_video.has("campaign_id")) {
                                    campaignId = live_video.optString("campaign_id");
                                } else {
                                    campaignId = "";
                                }
                                products = BoxProductParser.parseProducts(data, campaignId);

                                // Get current selected product_index
                                if (live_video.has("current_index")) {
                                    // Without current_index the previous selection is kept.
                                    currentProductIndex = live_video.optInt("current_index");
                                }

                                try {
                                    // INR, USD, GBP and EUR map to string resources; any other
                                    // code is stored as is. A decimal-places value of 0 or a
                                    // missing one keeps the previous setting.
                                    if (data.getString("priceFormat").equals("INR")) {
                                        AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.INR));
                                    } else if (data.getString("priceFormat").equals("USD")) {
                                        AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.USD));
                                    } else if (data.getString("priceFormat").equals("GBP")) {
                                        AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.GBP));
                                    } else if (data.getString("priceFormat").equals("EUR")) {
                                        AppState.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.EUR));
                                    } else {
                                        AppState.setPriceFormat(data.getString("priceFormat"));
                                    }

                                    if (data.has("currency_decimal_places") && data.getInt("currency_decimal_places") != 0) {
                                        AppState.currencyDecimalPlaces = data.getInt("currency_decimal_places");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                loadProductImage();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds price and image for the selected product and shows the card; with index -1 the card is
     * left as it was.
     */
    private void loadProductImage() {
        try {
            if (currentProductIndex != -1) {
                bindProductPrice(currentProductIndex);
                clDragDrop.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(AppUtils.getPlaceholderImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform();
                // Loads into imgProductBroadcast with a cross-fade, high priority, full disk
                // caching and corners rounded with radius 20.
                Glide.with(context)
                        .load(products.get(currentProductIndex).getImageUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(imgProductBroadcast);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Checking persists the current bars, enables the controls and reapplies the stored values.
     * Unchecking persists disabled, locks the bars and reapplies the stored values with the effect
     * off when any were saved.
     */
    public void bindBeautySwitch() {
        try {

            beautySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        saveBeautySettings();
                        beautySwitchButton.setText(R.string.label_enabled);
                        beautySwitchButton.setChecked(true);
                        tvBeautyReset.setVisibility(View.VISIBLE);
                        setBeautyControlsEnabled(true);
                        if (isBeautyEnabled) {
                            applyBeautyFilter(true);
                        } else {
                            resetBeautyDefaults(true);
                        }
                    } else {
                        beautySwitchButton.setChecked(false);
                        beautySwitchButton.setText(R.string.label_disabled);
                        tvBeautyReset.setVisibility(View.GONE);
                        AppPreferences preferences = AppPreferences.INSTANCE;
                        preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_ENABLE", false);
                        isBeautyEnabled = false;
                        seekbarContrast.setEnabled(false);
                        seekbarLightening.setEnabled(false);
                        seekbarSmoothness.setEnabled(false);
                        seekbarRedness.setEnabled(false);
                        seekbarSharpness.setEnabled(false);
                        Float lighteningLevel = preferences.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_LIGHTENING", -1);
                        if (lighteningLevel != -1) {
                            applyBeautyFilter(false);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disabling also resets the bars to the defaults and applies them with the effect off;
     * enabling leaves the values alone.
     */
    private void setBeautyControlsEnabled(Boolean isEnable) {
        seekbarContrast.setEnabled(isEnable);
        seekbarLightening.setEnabled(isEnable);
        seekbarSmoothness.setEnabled(isEnable);
        seekbarRedness.setEnabled(isEnable);
        seekbarSharpness.setEnabled(isEnable);

        if (!isEnable) {
            resetBeautyDefaults(isEnable);
        }
    }

    /**
     * Run from setupLocalPreview; a missing preference counts as disabled.
     */
    private void restoreBeautySettings() {
        try {
            isBeautyEnabled = (Boolean) AppPreferences.INSTANCE.getValue("LIVE_VIDEO_BEAUTY_FILTER_ENABLE", false);
            if (isBeautyEnabled) {
                applyBeautyFilter(true);
                setBeautyControlsEnabled(true);
                beautySwitchButton.setChecked(true);
                beautySwitchButton.setText(R.string.label_enabled);

            } else {
                setBeautyControlsEnabled(false);
                beautySwitchButton.setChecked(false);
                beautySwitchButton.setText(R.string.label_disabled);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Not cancelable, so OK is the only way to close it and move exitValue on.
     */
    private void showExitAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            exitValue = 2;
            builder.setMessage(TranslationUtils.getText(MessageTextProvider.Companion.getBroadcastExitAlertText(), getResources().getString(R.string.str_live_video_broadcast_exit_alert)));
            builder.setPositiveButton(TranslationUtils.getText(ButtonTextProvider.Companion.getOkText(), getResources().getString(R.string.alert_positive_ok)), this::onExitAlertConfirmed);
            builder.setCancelable(false);
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the block-user sheet for one chat message, passing the current blockedUsers list.
     */
    public void showBlockUserDialog(String messageId, String userId, String userName) {
        try {
            LiveVideoBlockUserFragment blockUserBottomSheetFragment = new LiveVideoBlockUserFragment(messageId, userId, userName, blockedUsers);
            blockUserBottomSheetFragment.show(getSupportFragmentManager(), blockUserBottomSheetFragment.getTag());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Moves the watermark update to the UI thread, where uiHandler also runs its retries.
     */
    public void showOverlay(String imageUrl, int x, int y, int height, int width) {
        try {
            runOnUiThread(() -> updateWatermark(x, y, height, width, imageUrl));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Watches blocked_users/live_video/APP_ID/email_id and rebuilds the list on each change; the
     * listener is kept so removeBlockedUsersListener can detach it.
     */
    public void listenBlockedUsers() {
        try {
            blockedUsersListener = firebaseDatabase.getReference().child("blocked_users").child("live_video").child(AppConfig.APP_ID).child("email_id").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    try {
                        blockedUsers = new ArrayList<>();
                        for (DataSnapshot blockSnap : snapshot.getChildren()) {
                            BlockedUser blockedUser = blockSnap.getValue(BlockedUser.class);
                            blockedUsers.add(blockedUser);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must use the same path as listenBlockedUsers for removal to work; clearing the field makes a
     * second call do nothing.
     */
    private void removeBlockedUsersListener() {
        try {
            if (blockedUsersListener != null) {
                firebaseDatabase.getReference().child("blocked_users").child("live_video").child(AppConfig.APP_ID).child("email_id").removeEventListener(blockedUsersListener);
                blockedUsersListener = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void showStreamFailure() {
        showMessageDialog(getString(R.string.str_fb_stream_failure));
    }

    private void showStreamSuccess() {
        showMessageDialog(getString(R.string.str_fb_stream_success));

    }

    public StatsManager getStatsManager() {
        return statsManager;
    }

    /**
     * A null URL is skipped, so no push starts until streamUrl has been built from Firebase.
     */
    public void startRtmpStream(String url) {
        if (url != null) {
            mRtcEngine.startRtmpStreamWithTranscoding(url, transcoding);
            System.out.println("cdnStreamUrl---> " + url);
        }
    }

    /**
     * Three value listeners under live_video_info/APP_ID/mLiveId. setup_done true dismisses the
     * setup dialog and offers to start live. stream_url and stream_key each rebuild streamUrl when
     * both are present, for example base "base" and key "key" give "base/key".
     */
    public void listenStreamInfo() {
        try {

            DatabaseReference databaseReference = firebaseDatabase.getReference();
            Query queryStreamStatus = databaseReference.child("live_video_info").child(AppConfig.APP_ID).child(mLiveId).child("setup_done");
            Query queryStreamURL = databaseReference.child("live_video_info").child(AppConfig.APP_ID).child(mLiveId).child("stream_url");
            Query queryStreamKey = databaseReference.child("live_video_info").child(AppConfig.APP_ID).child(mLiveId).child("stream_key");


            queryStreamStatus.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        // A missing node makes mSetupDone null here.
                        mSetupDone = snapshot.getValue(Boolean.class);

                        if (mSetupDone) {
                            setSetupDialogVisible(false);
                            showProductAddDialog();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });


            queryStreamURL.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        streamBaseUrl = snapshot.getValue(String.class);

                        if (streamBaseUrl != null && streamKey != null && !streamBaseUrl.isEmpty() && !streamKey.isEmpty()) {
                            streamUrl = streamBaseUrl + "/" + streamKey;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

            queryStreamKey.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        streamKey = snapshot.getValue(String.class);

                        if (streamBaseUrl != null && streamKey != null && !streamBaseUrl.isEmpty() && !streamKey.isEmpty()) {
                            streamUrl = streamBaseUrl + "/" + streamKey;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Overlay method
    public void listenOverlayImages() {
        try {
            DatabaseReference databaseReference = firebaseDatabase.getReference();
            Query queryOverlay = databaseReference.child("live_video_info").child(AppConfig.APP_ID).child(mLiveId).child("overlay_images");
            queryOverlay.orderByKey().limitToLast(1).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        OverlayImage overlayImageModel = null;
                        try {
                            // With limitToLast(1) there is at most one child, and the loop keeps
                            // the last one seen.
                            for (DataSnapshot overlaySnap : snapshot.getChildren()) {
                                overlayImageModel = overlaySnap.getValue(OverlayImage.class);
                            }

                            if (overlayImageModel != null) {

                                if (overlayRunnable != null) {
                                    uiHandler.removeCallbacks(overlayRunnable);
                                }

                                // Coordinates are stored as strings; a non-numeric one throws, is
                                // caught, and the overlay is skipped.
                                showOverlay(overlayImageModel.getImage_url(), Integer.parseInt(overlayImageModel.getX()), Integer.parseInt(overlayImageModel.getY()), Integer.parseInt(overlayImageModel.getHeight()), Integer.parseInt(overlayImageModel.getWidth()));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears all collected stats once the activity starts finishing.
     */
    @Override
    public void finish() {
        super.finish();
        getStatsManager().clearAllData();

    }


    /**
     * Back asks for confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    public void onClickBeautyFilterClose(View view) {
        try {
            closeBeautyPanel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the panel, then replays the persisted settings into the engine with the current
     * enabled state, using the same three cases as refreshBeautyUi.
     */
    private void closeBeautyPanel() {
        try {
            beautyPanelOpened = false;
            WidgetAnimator.Companion.hideWithAnimation(rlBeautyPanel);
            rlBeautyPanel.setVisibility(View.GONE);

            Float lighteningLevel = AppPreferences.INSTANCE.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_LIGHTENING", -1);

            if (isBeautyEnabled) {
                applyBeautyFilter(true);
            } else {
                if (lighteningLevel != -1) {
                    applyBeautyFilter(false);
                } else {
                    resetBeautyDefaults(false);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the screen on for the whole broadcast. The pending fetch is asynchronous and its
     * callbacks use fields that bindViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora_broadcast);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowHelper.configure();
        context = AgoraLiveBroadcastActivity.this;
        currentUserName = AppUtils.getUserName();


        fetchPendingLiveVideo();

        bindViews();

    }

    /**
     * The timer runs on its own thread, so it is cancelled here. Engine teardown runs only if an
     * app id was received, and it reports "stop" after the engine is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (timer != null) {
                timer.cancel();
            }
            mAgoraBroadcastAuth.signOut();
            if (!agoraAppId.isEmpty()) {
                mRtcEngine.leaveChannel();
                RtcEngine.destroy();
                mRtcEngine = null;
                AppConfig.ADD_ON_CONFIG = null;
                AppState.addonConfigJson = null;
                notifyLiveStatus("stop");
            }
            if (null != apiVersionListener && null != apiVersionQuery) {
                apiVersionQuery.removeEventListener(apiVersionListener);
            }
           removeBlockedUsersListener();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps bar positions 1–10 to 0.1–1.0 in steps of 0.1, for example 7 to 0.7; 0 and any other
     * value give 0.0.
     */
    public float progressToValue(int progress) {
        switch (progress) {
            case 1:
                return 0.1f;
            case 2:
                return 0.2f;
            case 3:
                return 0.3f;
            case 4:
                return 0.4f;
            case 5:
                return 0.5f;
            case 6:
                return 0.6f;
            case 7:
                return 0.7f;
            case 8:
                return 0.8f;
            case 9:
                return 0.9f;
            case 10:
                return 1.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * Ends the screen directly, with no confirmation dialog.
     */
    public void onLeaveClicked(View view) {
        finish();
    }

    /**
     * Mutes when the view is activated, meaning audio was on, then flips the state for the next
     * tap.
     */
    public void onMuteAudioClicked(View view) {
        mRtcEngine.muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    /**
     * The preview stops while the activity is paused and onResume restarts it, both only when an
     * engine exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.mRtcEngine != null) {
            mRtcEngine.stopPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mRtcEngine != null) {
            mRtcEngine.startPreview();
        }

        try {
            // exitValue starts at 0. The first resume sets it to 1. The next resume with 1 shows
            // the exit alert, and showExitAlert sets 2 while it is open; OK sets 1 again, so the
            // alert shows on each later return.
            if (exitValue != 2) {
                if (exitValue == 1) {
                    showExitAlert();
                } else {
                    exitValue = 1;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Start without the confirmation that showProductAddDialog gives.
     */
    public void onStartLiveClicked(View view) {
        startLive();
    }

    public void onStopLiveClicked(View view) {
        showStopDialog();
    }

    //Start Live
    private void startLive() {
        if (mSetupDone != null) {
            if (mSetupDone) {
                try {
                    llLiveTopLayout.setVisibility(View.GONE);
                    btnChat.setVisibility(View.VISIBLE);
                    btnChat.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chat));
                    llLiveTopLayoutLive.setVisibility(View.VISIBLE);
                    mBtnStop.setVisibility(View.VISIBLE);
                    mBtnStart.setVisibility(View.GONE);

                    mRtcEngine.joinChannel(null,mLiveId,"",0);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("value", true);
                    AppConfig.ADD_ON_CONFIG = jsonObject;
                    AppState.addonConfigJson = jsonObject;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                showSetupDialog();
            }
            listenApiVersion();
        } else {
            showSetupDialog();
        }
    }

    /**
     * Down records the offset from the finger to the view's origin. Move places the view at the
     * finger plus that offset, clamped inside the parent minus margins. Up snaps to the nearer
     * side and reports a tap when the finger moved under 10 px. Only move events return true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                touchOffsetX = v.getX() - touchDownRawX;
                touchOffsetY = v.getY() - touchDownRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                viewWidth = v.getWidth();
                viewHeight = v.getHeight();

                ViewGroup viewParent = (ViewGroup) v.getParent();
                parentWidth = viewParent.getWidth();
                parentHeight = viewParent.getHeight();

                // Example: parent 1080 wide, view 300, margins 16 on each side, so x is clamped to
                // the range 16–764.
                viewX = event.getRawX() + touchOffsetX;
                viewX = Math.max(parentParams.leftMargin, viewX);
                viewX = Math.min(parentWidth - viewWidth - parentParams.rightMargin, viewX);

                viewY = event.getRawY() + touchOffsetY;
                viewY = Math.max(parentParams.topMargin, viewY);
                viewY = Math.min(parentHeight - viewHeight - parentParams.bottomMargin, viewY);

                v.animate()
                        .x(viewX)
                        .y(viewY)
                        .setDuration(0)
                        .start();
                return true;

            case MotionEvent.ACTION_UP:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();

                    float diffX = rawX - touchDownRawX;
                    float diffY = rawY - touchDownRawY;

                    // snap to the nearer horizontal edge
                    if (viewX > (parentWidth - viewWidth - parentParams.rightMargin) / 2) {
                        viewX = parentWidth - viewWidth - parentParams.rightMargin;
                    } else {
                        viewX = parentParams.leftMargin;
                    }

                    v.animate()
                            .x(viewX)
                            .y(viewY)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300)
                            .start();

                    if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {  // Detect click
                        if (touchCallback != null) {
                            touchCallback.onClick(v);
                        }
                    }
                } else {
                    return super.onTouchEvent(event);
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Toggles between the device cameras through the engine.
     */
    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    //Beauty Button click event
    public void bindBeautyButton() {
        try {
            btnBeautyFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isChatVisible) {
                        isChatVisible = false;
                        rlChatView.setVisibility(View.GONE);
                        btnChat.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chat));
                    }

                    if (rlBeautyPanel.getVisibility() == View.GONE) {
                        beautyPanelOpened = true;

                        AppPreferences preferences = AppPreferences.INSTANCE;
                        isBeautyEnableFirstTime = (Boolean) preferences.getValue("LIVE_VIDEO_BEAUTY_FILTER_ENABLE_FIRST_TIME", true);
                        if (isBeautyEnableFirstTime) {

                            preferences.putValue("LIVE_VIDEO_BEAUTY_FILTER_ENABLE_FIRST_TIME", false);
                            isBeautyEnableFirstTime = false;

                            WidgetAnimator.Companion.showWithAnimation(rlBeautyPanel);
                            rlBeautyPanel.setVisibility(View.VISIBLE);

                            bindBeautySeekBar(seekbarContrast, tvContrastValue, 1);
                            bindBeautySeekBar(seekbarLightening, tvLighteningValue, 2);
                            bindBeautySeekBar(seekbarSmoothness, tvSmoothnessValue, 3);
                            bindBeautySeekBar(seekbarRedness, tvRednessValue, 4);
                            bindBeautySeekBar(seekbarSharpness, tvSharpnessValue, 5);

                            beautySwitchButton.setChecked(true);
                            tvBeautyReset.setVisibility(View.VISIBLE);
                            beautySwitchButton.setText(R.string.label_enabled);
                            resetBeautyDefaults(true);

                            setBeautyControlsEnabled(true);
                            saveBeautySettings();
                            bindBeautySwitch();
                            bindBeautyReset();

                        } else {

                            WidgetAnimator.Companion.showWithAnimation(rlBeautyPanel);
                            rlBeautyPanel.setVisibility(View.VISIBLE);

                            bindBeautySeekBar(seekbarContrast, tvContrastValue, 1);
                            bindBeautySeekBar(seekbarLightening, tvLighteningValue, 2);
                            bindBeautySeekBar(seekbarSmoothness, tvSmoothnessValue, 3);
                            bindBeautySeekBar(seekbarRedness, tvRednessValue, 4);
                            bindBeautySeekBar(seekbarSharpness, tvSharpnessValue, 5);

                            refreshBeautyUi();

                            bindBeautySwitch();
                            bindBeautyReset();
                        }
                    } else if (rlBeautyPanel.getVisibility() == View.VISIBLE) {
                        closeBeautyPanel();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Defaults are contrast 1, lightening 0.7, smoothness 0.5, redness 0.1 and sharpness 0.3; the
     * bar positions 1, 7, 5, 1 and 3 map back to them through progressToValue. They are applied
     * with isEnabled but not persisted here.
     */
    private void resetBeautyDefaults(Boolean isEnabled) {
        try {
            mRtcEngine.setBeautyEffectOptions(isEnabled, new BeautyOptions(1, 0.7f, 0.5f, 0.1f, 0.3f));
            seekbarContrast.setProgress(1);
            seekbarLightening.setProgress(7);
            seekbarSmoothness.setProgress(5);
            seekbarRedness.setProgress(1);
            seekbarSharpness.setProgress(3);
            tvContrastValue.setText("1");
            tvLighteningValue.setText("0.7");
            tvSmoothnessValue.setText("0.5");
            tvRednessValue.setText("0.1");
            tvSharpnessValue.setText("0.3");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //Reset slider values on click
    public void bindBeautyReset() {
        try {
            tvBeautyReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetBeautyDefaults(true);
                    saveBeautySettings();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
