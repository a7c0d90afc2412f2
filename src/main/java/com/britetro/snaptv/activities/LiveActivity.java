/*
 * Runs a full-screen live TV player that is driven by a remote or by touch. Categories come from a
 * view model into one list, and choosing a category loads its channels into a second list.
 * Selecting a channel builds a fresh ExoPlayer for a URL made from the channel's stream id, shows
 * a details overlay with program info for eight seconds, and hides the menu. Up and down keys wrap
 * through the channels, and typed digits switch by number once one-second rechecks see no newer
 * digit. Locked channels and categories go through password dialogs, and the player is released
 * and rebuilt around start/stop or pause/resume, depending on API level.
 */
package com.britetro.snaptv.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.bm.dragon.flix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.britetro.snaptv.QuickPlayerApp;
import com.britetro.snaptv.adapter.LiveAdapter;
import com.britetro.snaptv.adapter.LiveCatAdapter;
import com.britetro.snaptv.api.ApiClient;
import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.categories.CategoryViewModel;
import com.britetro.snaptv.database.channels.ChannelViewModel;
import com.britetro.snaptv.database.settings.ChannelSettingsViewModel;
import com.britetro.snaptv.factory.ViewModelFactory;
import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.utils.AppPreferences;
import com.britetro.snaptv.utils.PortalApi;
import com.britetro.snaptv.utils.TrackSelectionDialog;

import dagger.android.AndroidInjection;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class LiveActivity extends BaseActivity {

    /**
     * Process-wide cookie store, installed as the default CookieHandler in onCreate. Because it is
     * static, every instance of this activity shares it, and the static block sets its policy once
     * at class load.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * posts to the main thread's looper. The overlay hide timer and the number-entry checks both
     * run on it.
     */
    private final Handler handler = new Handler();
    private ChannelSettingsViewModel channelSettingsViewModel;
    /**
     * Built once in initChannelPopup and initCategoryPopup. The show methods reuse them and
     * replace the button listeners each time they open, so the listeners act on the item last
     * long-pressed.
     */
    PopupWindow channelSettingsPopup, categorySettingsPopup;
    Button favoriteButton, lockButton, categoryLockButton, categoryUpButton, categoryDownButton, selectTracksButton;
    ListView channelsRV, packagesRV;
    ConstraintLayout menuLayout, channelDetailsLayout;
    PlayerView playerView;
    ConstraintLayout menuLayout2;
    TextView epgTitle;
    TextView epgDescription;
    TextView epgStart;
    TextView epgEnd;
    /**
     * Channel number switching logic
     */
    String channelNumberInput = "";
    EditText searchText;
    LiveAdapter channelAdapter;
    LiveCatAdapter categoryAdapter;
    TextView search_key;
    SearchView searchView;
    ImageView mChannelImage;
    TextView mChannelName, mChannelNumber, mChannelGroup;
    @Inject
    ViewModelFactory viewModelFactory;
    ChannelViewModel channelViewModel;
    /**
     * selectedChannelIndex is a position in channelAdapter's current list, not a channel number.
     * selectedCategoryIndex is a position in categoryAdapter, and showChannelDetails reads it for
     * the group label.
     */
    int selectedChannelIndex = 0, selectedCategoryIndex = 0;
    private ApiService apiService;
    /**
     * Assigned in playChannel just before buildMediaSource reads it, so buildMediaSource relies on
     * playChannel having set it for the non-download source types.
     */
    DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    /**
     * Kept when the player is released, so onStart or onResume can replay the same channel when
     * the activity comes back.
     */
    private Channel playingChannel;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Track choices carried from one player to the next. releasePlayer copies them out of the
     * selector, and playChannel applies them to the new selector.
     */
    private DefaultTrackSelector.Parameters trackParameters;
    /**
     * Set while the track dialog is open and cleared by its dismiss listener, so repeated clicks
     * open at most one dialog.
     */
    private boolean trackDialogShowing;
    /**
     * Shared slot for two timers: the eight-second overlay hide and the number-entry check.
     * Whichever was assigned last is what removeCallbacks and postNumberCheck act on.
     */
    private Runnable pendingSwitchRunnable;
    /**
     * Counts timer rechecks since the last digit, not key presses. startNumberEntry sets it to
     * zero, and postNumberCheck adds one per repost.
     */
    private int keyPressCount;
    private CategoryViewModel categoryViewModel;
    boolean isReady = true;

    private GestureDetector gestureDetector;

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    /**
     * Turns playback errors into the text PlayerView shows. Only decoder-initialization failures
     * get a specific message; other renderer errors and all non-renderer errors keep the generic
     * string. The Integer in the returned pair is always 0.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            // Starts from the generic message; only the decoder branch below replaces it.
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null codecInfo means no decoder was found for the MIME type. A named
                    // decoder means one was found but failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }


    /**
     * Asks the view model to load first, then registers PackagesObserver against this activity's
     * lifecycle, so delivery of category lists stops once the activity is destroyed.
     */
    private void observePackages() {
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(this, new PackagesObserver(this));
    }


    /**
     * A missing preference reads as the default and counts the same as an empty one. When this is
     * true, the lock buttons and locked-category clicks open the create-password dialog instead of
     * a password prompt.
     */
    private boolean hasNoPassword() {
        return AppPreferences.preferences.getString("user_password", "").length() == 0;
    }

    /**
     * Shows both menu layouts, then focuses the channel list and moves its selection to
     * selectedChannelIndex. D-pad navigation therefore starts at the channel last chosen rather
     * than at the top.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(selectedChannelIndex);
        channelsRV.smoothScrollToPosition(selectedChannelIndex);
    }

    final void hideMenu() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    /**
     * Undoes showSearch: it clears the query and the focus and brings back the category list that
     * showSearch hid.
     */
    final void hideSearch() {
        searchView.setVisibility(View.GONE);
        searchText.setText("");
        searchView.clearFocus();
        packagesRV.setVisibility(View.VISIBLE);
    }

    /**
     * Menu visibility is judged by menuLayout alone; showMenu and hideMenu always change both
     * layouts together.
     */
    final boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Catch Keys Pressed in these events
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here; key-up events and any key not consumed below go to
        // super. The D-pad arrows and digit keys act only while the menu is hidden, so with the
        // menu open they reach the focused list or search field instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                }

                if (isMenuVisible()) {
                    hideMenu();
                    return true;
                }
                if (null != playerView) {
                    releasePlayer();
                }

                // No return follows finish(), so the BACK down event still falls through the
                // checks below and on to super.dispatchKeyEvent.
                finish();
            }

            // With the menu already visible nothing is consumed here, so center and enter go on to
            // super and reach the focused list item.
            if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    showMenu();
                    return true;
                }
            }

            // Left and right only reveal the details overlay when it is hidden, then re-arm its
            // eight-second hide timer. The event is not consumed either way and continues to
            // super.
            if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (channelDetailsLayout.getVisibility() == View.GONE) {
                        channelDetailsLayout.setVisibility(View.VISIBLE);

                        // Cancels whatever pendingSwitchRunnable holds before replacing it, and
                        // that can be a queued number-entry check as well as an older hide.
                        handler.removeCallbacks(pendingSwitchRunnable);
                        pendingSwitchRunnable = () -> channelDetailsLayout.setVisibility(View.GONE);
                        handler.postDelayed(pendingSwitchRunnable, 8000);
                    }
                }
            }

            // Down steps backwards through the list and wraps from the first channel to the last.
            // With 120 channels, index 0 becomes 120 and then 119.
            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && !isMenuVisible()) {
                int pos = selectedChannelIndex;
                if (pos == 0) {
                    pos = channelAdapter.getCount();
                }
                pos--;
                selectedChannelIndex = pos;
                selectChannel(selectedChannelIndex);
                onSelectionChanged();
                return true;
            }

            // Up steps forwards and wraps from the last index to 0. With 120 channels, index 119
            // becomes 0.
            if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && !isMenuVisible()) {
                if (selectedChannelIndex == channelAdapter.getCount() - 1)
                    selectedChannelIndex = 0;
                else {
                    selectedChannelIndex++;
                }
                selectChannel(selectedChannelIndex);
                onSelectionChanged();
                return true;
            }


            // Each digit branch below does the same four steps with its own character: show the
            // overlay, append the digit, echo the digits, and restart the switch timer.
            if (KeyEvent.KEYCODE_0 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "0";
                search_key.setText(channelNumberInput);


                // The check passes when the typed number is at most the channel count. With 120
                // channels, "125" shows the message and "12" switches once input is idle. Either
                // way the switch timer starts: a key typed before it fires appends to the digits,
                // and on the message path it then clears them and hides the overlay. parseInt
                // throws once the digits exceed Integer.MAX_VALUE, for example at eleven digits.
                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    // The message replaces the echoed digits on screen only. channelNumberInput
                    // still holds them, so a digit typed before the timer fires appends to the
                    // out-of-range number.
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_1 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "1";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }


                return true;
            }

            if (KeyEvent.KEYCODE_2 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "2";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_3 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "3";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_4 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "4";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_5 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "5";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_6 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "6";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_7 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "7";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_8 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "8";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }

            if (KeyEvent.KEYCODE_9 == event.getKeyCode() && !isMenuVisible()) {
                if(search_key.getVisibility()==View.GONE){
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "9";
                search_key.setText(channelNumberInput);


                if (Integer.parseInt(channelNumberInput)-1>channelAdapter.getCount()-1){
                    search_key.setText("No exist data");
                    startNumberEntry();
                }else{
                    startNumberEntry();
                }

                return true;
            }
        }


        return super.dispatchKeyEvent(event);
    }


    /**
     * Mirrors the BACK handling in dispatchKeyEvent. Search closes first, then the menu, and only
     * with both hidden is the player released and the activity finished.
     */
    @Override
    public void onBackPressed() {
        if (isSearchVisible()) {
            hideSearch();
            return;
        }

        if (isMenuVisible()) {
            hideMenu();
        } else {
            if (null != playerView) {
                releasePlayer();
            }
            finish();
        }
    }

    final void onSelectionChanged() {
    }

    /**
     * Records the position before calling selectChannel, so showMenu and the key handlers continue
     * from it even when the channel turns out to be locked.
     */
    public void onChannelItemClick(AdapterView<?> parent, int position) {
        selectedChannelIndex = position;
        onSelectionChanged();
        selectChannel(position);
    }

    /**
     * Setup order matters: the layout is set before view binding, and injection fills
     * viewModelFactory before the three view models are fetched with it. The adapters are also
     * attached before observePackages starts delivering categories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        AndroidInjection.inject(this);
        ButterKnife.bind(this);

        // Built once per activity; loadEpg sends its requests through it.
        apiService = ApiClient.getClient().create(ApiService.class);

        // Installs the shared cookie store unless it is already the default.
        // HttpURLConnection-based requests in the process consult this default handler.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        selectedChannelIndex = 0;
        selectedCategoryIndex = 0;

        // Starts from default track parameters; releasePlayer later replaces them with the last
        // player's choices.
        trackParameters = new DefaultTrackSelector.ParametersBuilder().build();
        channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);
        categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        channelSettingsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelSettingsViewModel.class);

        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);

        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);

        // The detector is fed from onTouchEvent and reports to ChannelGestureListener.
        gestureDetector = new GestureDetector(this, new ChannelGestureListener());
        observePackages();
        initChannelPopup();
        initCategoryPopup();
        initSearchView();
    }

    /**
     * Enabled only while a player exists and its selector reports tracks. It is refreshed after
     * prepare and on every player state change, because tracks become known only once the media is
     * read.
     */
    private void updateTracksButton() {
        selectTracksButton.setEnabled(player != null && TrackSelectionDialog.hasTracks(trackSelector));
    }

    /**
     * The last constructor argument makes the popup focusable, so it takes key input while open.
     * Only the buttons are looked up here; showCategorySettings assigns their listeners each time
     * the popup opens.
     */
    private void initCategoryPopup() {
        View categoryPopupView = getLayoutInflater().inflate(R.layout.category_settings, null, false);
        categorySettingsPopup = new PopupWindow(categoryPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        categoryLockButton = categoryPopupView.findViewById(R.id.btn_lock);
        categoryUpButton = categoryPopupView.findViewById(R.id.button_up);
        categoryDownButton = categoryPopupView.findViewById(R.id.button_down);
    }

    /**
     * Built the same way as the category popup. Its btn_lock is looked up in its own inflated
     * view, so it is a different button from categoryLockButton despite the shared id.
     */
    private void initChannelPopup() {
        View channelPopupView = getLayoutInflater().inflate(R.layout.channel_settings, null, false);
        channelSettingsPopup = new PopupWindow(channelPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        favoriteButton = channelPopupView.findViewById(R.id.btn_favorite);
        lockButton = channelPopupView.findViewById(R.id.btn_lock);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recolors the SearchView's internal text field and icons, which it finds by id.
     * setIconified(false) expands the field and clearFocus stops it from taking focus at startup;
     * query and focus events go to the two listener classes.
     */
    private void initSearchView() {
        searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white_color));
        searchText.setHintTextColor(getResources().getColor(R.color.grey_light));

        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);

        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
    }

    public void onSearchButtonClick() {
        showSearch();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API levels above 23, playback is set up in onStart and released in onStop, so it
        // keeps running while the activity is visible but paused, as in multi-window. On 23 and
        // below, release happens in onPause and setup in onResume instead. Keep the conditions
        // exact opposites so each happens once per path. Setup replays the last channel played.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onResume();
            }
            if (player == null && playingChannel != null) {
                playChannel(playingChannel);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The API 23-and-below half of the scheme described in onStart. It rebuilds only if no
        // player exists and a channel was playing.
        if (Util.SDK_INT <= 23 && player == null && playingChannel != null) {
            playChannel(playingChannel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counterpart of onResume for API 23 and below. releasePlayer saves the track parameters
        // first, so the rebuilt player keeps the user's track choice.
        if (Util.SDK_INT <= 23) {
            if (null != playerView) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Counterpart of onStart above API 23: playback ends once the activity is stopped, and
        // onStart rebuilds the player on return.
        if (Util.SDK_INT > 23) {
            if (null != playerView) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Hides the category list while searching; hideSearch restores it.
     */
    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        packagesRV.setVisibility(View.GONE);
    }

    /**
     * getSystemService can return null, so in that case the keyboard request is skipped.
     */
    void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * postAtTime counts on the uptime clock, so the base time must be SystemClock.uptimeMillis().
     * For example, an uptime of 50000 queues the check for 51000, one second later. This method
     * reposts whatever pendingSwitchRunnable holds when it runs, not the runnable that called it.
     * A check left over from an earlier digit stops before it gets here, so one check goes on.
     */
    private void postNumberCheck() {
        keyPressCount++;
        long totalTime = SystemClock.uptimeMillis() + 1000L;
        handler.postAtTime(pendingSwitchRunnable, totalTime);
    }

    // Switches to the typed channel number once the input has been idle for a few seconds
    private void startNumberEntry() {
        // Setting the shared counter to zero restarts the wait for each new digit, and the
        // runnable captures the digits as they are now. Trace for one digit: the immediate run
        // sees count 0 and reposts (count 1). The runs at one, two and three seconds repost again
        // (2, 3, 4). The run at four seconds sees 4 > 3 and switches.
        keyPressCount = 0;
        String typed = channelNumberInput;
        pendingSwitchRunnable = () -> {
            if (!typed.equals(channelNumberInput)) {
                return; // a check queued for an earlier digit stops here
            }
            if (keyPressCount > 3 && !channelNumberInput.isEmpty()) {
                int position = Integer.parseInt(channelNumberInput) - 1;
                // Numbers are 1-based and positions 0-based, so typing "7" selects position 6; "0"
                // selects nothing and is cleared like a number past the count.
                if (position >= 0 && position < channelAdapter.getCount()) {
                    // selectChannel clears channelNumberInput only when it plays an unlocked
                    // channel. For a locked channel the digits stay and the password prompt opens.
                    search_key.setVisibility(View.GONE);
                    selectedChannelIndex = position;
                    onSelectionChanged();
                    selectChannel(selectedChannelIndex);
                } else {
                    // Out-of-range input is dropped, so the next digit starts a new number.
                    channelNumberInput = "";
                    search_key.setVisibility(View.GONE);
                }
            } else {
                postNumberCheck();
            }
        };
        pendingSwitchRunnable.run();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the gesture detector first; only events it doesn't consume reach the
        // default handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Writes the category itself, then a settings row keyed by the category id with the category's
     * position and lock state. It uses the same constructor as saveChannel, with the third
     * argument fixed to true and the last set to 2 where channels pass 1. The adapter is then
     * refreshed so the list redraws.
     */
    void saveCategory(Category category) {
        categoryViewModel.updateCategory(category);
        ChannelSettings channelSettings = new ChannelSettings(category.getId(), category.getPosition(), true, category.isLocked(), 2);
        channelSettingsViewModel.updateSetting(channelSettings);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the adapter's current order the stored order: each category gets its list index as its
     * position, so [A, B, C] becomes 0, 1, 2. The settings rows are saved first, then the same
     * positions and lock states are copied back into the Category objects by id before those are
     * saved too. If two categories share an id, both end with the later one's position, because
     * every setting is applied to every match.
     */
    final void saveChannelSettings() {
        List<ChannelSettings> listChannelSettings = new ArrayList<>();
        List<Category> categories = categoryAdapter.getCategories();

        for (int i = 0; i < categories.size(); i++) {
            ChannelSettings channelSettings = new ChannelSettings(categories.get(i).getId(), i, true, categories.get(i).isLocked(), 2);
            listChannelSettings.add(channelSettings);
        }

        channelSettingsViewModel.updateSettings(listChannelSettings);

        for (ChannelSettings channelSettings : listChannelSettings) {
            for (Category category : categories) {
                if (channelSettings.getId().equals(category.getId())) {
                    category.setPosition(channelSettings.getPosition());
                    category.setLocked(channelSettings.isLocked());
                }
            }
        }

        categoryViewModel.updateCategories(categories);
    }

    // Remembers the current track selection so the next player starts with it
    private void updateTrackSelectorParameters() {
        // Runs before releasePlayer drops the selector; once the selector is null there is nothing
        // left to read.
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    public void onSwipeUp() {

    }

    public void onSwipeLeft() {

    }

    public void onSwipeRight() {

    }

    public void onSwipeDown() {

    }

    /**
     * Keeps the tracks button current and retries after failures. Every reported error triggers an
     * immediate retry on the same player, and no count of attempts is kept.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateTracksButton();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // A discontinuity while an error is still recorded also triggers a retry.
            if (player.getPlayerError() != null) {
                player.retry();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            player.retry();
        }
    }


    /**
     * releasePlayer leaves player null, so the block below runs on every call and the previous
     * channel's player is discarded after its track parameters are saved. playingChannel is set
     * before building, so a later lifecycle restart replays this channel.
     */
    void playChannel(Channel channel) {
        releasePlayer();
        playingChannel = channel;
        if (null == player) {
            // The stream URL is built from the stream id with a .ts suffix, and buildMediaSource
            // picks the source type from this URI.
            Uri uri = Uri.parse(PortalApi.buildLiveUrl("live", channel.getStreamId().toString() + ".ts"));


            // Must be assigned before buildMediaSource below, which reads this field for every
            // non-download source.
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "snaptv"));
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            RenderersFactory renderersFactory = ((QuickPlayerApp) getApplication())
                    .buildRenderersFactory(true);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // Applies the parameters saved from the previous player, or the defaults from onCreate
            // on the first play.
            trackSelector.setParameters(trackParameters);
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            playerView.setUseController(false);
            playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
            playerView.setKeepScreenOn(true);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            // REPEAT_MODE_ONE restarts the same item when playback reaches its end instead of
            // stopping.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);

            mediaSource = buildMediaSource(uri);

            player.prepare(mediaSource);
            updateTracksButton();
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // A stored download request for this URI takes priority over building a network source: it
        // plays from the download cache.
        DownloadRequest downloadRequest = ((QuickPlayerApp) getApplication()).getDownloadTracker().getDownloadRequest(uri);
        if (downloadRequest != null) {
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(((QuickPlayerApp) getApplication()).getDownloadCache());
            return new DefaultMediaSourceFactory(cacheDataSourceFactory)
                    .createMediaSource(downloadRequest.toMediaItem());
        }
        // For a URI whose path ends in .ts, as playChannel builds, inferContentType gives
        // TYPE_OTHER and the progressive source is used. Paths ending in .mpd, .m3u8 or .ism would
        // pick DASH, HLS or SmoothStreaming.
        @C.ContentType
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                // This exception reaches selectChannel, whose catch shows a generic error.
                // Everything after playChannel in that try block is then skipped.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Does nothing when no player exists, so the back handlers and lifecycle methods can call it
     * repeatedly. The fields are set to null so the player == null checks in onStart, onResume and
     * playChannel see that a rebuild is needed; playingChannel is kept.
     */
    private void releasePlayer() {
        if (null != player) {
            updateTrackSelectorParameters();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    // Loads channel EPG Data from server
    private void loadEpg(String streamNo) {
        // Clears the previous channel's program text first so it doesn't show while the request is
        // pending. enqueue sends the request asynchronously, and EpgCallback receives the
        // response.
        epgStart.setText("");
        epgEnd.setText("");
        epgTitle.setText("");
        epgDescription.setText("");
        apiService.getShortEpg(PortalApi.shortEpgParams(streamNo)).enqueue(new EpgCallback(this));
    }

    // Start the Channel Playback code
    private void selectChannel(int position) {
        // Does nothing when the adapter returns null for the position. An unlocked channel plays
        // and updates the overlay and menu, while a locked one only opens the password prompt and
        // leaves playback unchanged. Any exception on the way becomes a generic toast.
        Channel channel = channelAdapter.getChannel(position);
        if (channel != null) {
            try {
                if (!channel.isLocked()) {
                    playChannel(channel);
                    showChannelDetails(position);
                    hideMenu();
                    channelNumberInput = ""; // Channel Number Input
                    // When a search result was picked, search closes and the channels of that
                    // channel's own category are loaded.
                    if (isSearchVisible()) {
                        hideSearch();
                        loadChannels(channel.getCategoryId());
                    }
                } else {
                    promptChannelPasswordForIndex(channel, position);
                }
            } catch (Exception e) {
                showToast(getString(R.string.error_generic));
            }
        }
    }

    /**
     * The listeners are replaced on every showing and capture this channel. Locking needs no
     * password, but a password must exist first; unlocking goes through promptChannelPassword and
     * leaves the popup open.
     */
    private void showChannelSettings(Channel channel) {
        channelSettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);
        if (channel.isFavorite()) {
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        } else {
            favoriteButton.setText(getResources().getString(R.string.add_fav));
        }
        if (channel.isLocked()) {
            lockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            lockButton.setText(getResources().getString(R.string.add_lock));
        }
        favoriteButton.setOnClickListener(view -> {
            channel.setFavorite(!channel.isFavorite());
            saveChannel(channel);
            channelSettingsPopup.dismiss();
        });
        lockButton.setOnClickListener(view -> {
            if (hasNoPassword()) {
                showCreatePasswordDialog();
            } else {
                if (channel.isLocked()) {
                    promptChannelPassword(channel);
                } else {
                    channel.setLocked(true);
                    saveChannel(channel);
                    channelSettingsPopup.dismiss();
                }
            }
        });
    }

    void loadChannels(String categoryId) {
        // The id "-1" selects every channel; any other id loads that category's channels. Each
        // branch asks the view model to load, then observes the matching LiveData with an observer
        // bound to this activity.
        boolean selectedAll = categoryId.equals("-1");
        try {
            LiveData<List<Channel>> liveData;
            Observer<List<Channel>> channelsObserver;
            if (selectedAll) {
                channelViewModel.loadAllChannels();
                liveData = channelViewModel.getAllChannels();
                channelsObserver = new AllChannelsObserver(this);
            } else {
                channelViewModel.loadChannelsByCategory(categoryId);
                liveData = channelViewModel.getCategoryChannels();
                channelsObserver = new CategoryChannelsObserver(this);
            }
            liveData.observe(this, channelsObserver);
        } catch (Exception e) {
        }
    }

    /**
     * The lock label is chosen from the category at the original position when the popup opens.
     * The lock listener instead looks up the category at index[0] on every click.
     */
    private void showCategorySettings(int position) {
        // The single-element array lets the up, down and lock listeners share and update one position.
        final int[] index = {position};
        categorySettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);

        categoryUpButton.setOnClickListener(new CategoryUpListener(this, index));
        categoryDownButton.setOnClickListener(new CategoryDownListener(this, index));

        if (categoryAdapter.getCategory(position).isLocked()) {
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            categoryLockButton.setText(getResources().getString(R.string.add_lock));
        }

        categoryLockButton.setOnClickListener(view -> {
            if (hasNoPassword()) {
                showCreatePasswordDialog();
            } else {
                if (categoryAdapter.getCategory(index[0]).isLocked()) {
                    promptPackagePassword(categoryAdapter.getCategory(index[0]));
                } else {
                    categoryAdapter.getCategory(index[0]).setLocked(true);
                    saveCategory(categoryAdapter.getCategory(index[0]));
                    categorySettingsPopup.dismiss();
                }
            }
        });
    }

    /**
     * An unlocked category becomes current, the channel selection resets to the first item, and
     * focus moves to the channel list. A locked category asks for the password, or for a new
     * password when none exists yet; selectedCategoryIndex stays unchanged on that path.
     */
    public void onPackageItemClick(AdapterView<?> parent, int position) {
        Category category = categoryAdapter.getCategory(position);
        if (!category.isLocked()) {
            selectedCategoryIndex = position;
            selectedChannelIndex = 0;
            loadChannels(category.getId());
            onSelectionChanged();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!hasNoPassword()) {
                promptPackagePasswordForIndex(category, position);
            } else {
                showCreatePasswordDialog();
            }
        }
    }

    /**
     * The four prompt methods build the same dialog and differ only in the listener attached to
     * its button. The dialog is shown before the listener is set, and clicks only arrive later on
     * the main thread.
     */
    private void promptPackagePassword(Category category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = dialogView.findViewById(R.id.password);
        Button enterPass = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        enterPass.setOnClickListener(new PackagePasswordListener(this, password, category, alertDialog));
    }

    /**
     * Also passes the list position to its listener, unlike promptPackagePassword.
     */
    private void promptPackagePasswordForIndex(Category category, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = dialogView.findViewById(R.id.password);
        Button enterPass = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        enterPass.setOnClickListener(new PackageIndexPasswordListener(this, password, position, category, alertDialog));
    }

    private void promptChannelPassword(Channel channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = dialogView.findViewById(R.id.password);
        Button enterPass = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        enterPass.setOnClickListener(new ChannelPasswordListener(this, password, channel, alertDialog));
    }

    /**
     * Used by selectChannel for locked channels; the listener receives the position along with the
     * channel.
     */
    private void promptChannelPasswordForIndex(Channel channel, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = dialogView.findViewById(R.id.password);
        Button enterPass = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        enterPass.setOnClickListener(new ChannelIndexPasswordListener(this, password, channel, position, alertDialog));
    }

    /**
     * A long press opens the settings popup for that channel and consumes the event.
     */
    public boolean onLongChannelItemClick(AdapterView<?> parent, int position) {
        showChannelSettings(channelAdapter.getChannel(position));
        return true;
    }

    public boolean onLongCategoryItemClick(AdapterView<?> parent, int position) {
        showCategorySettings(position);
        return true;
    }

    /**
     * Writes the channel, then a settings row keyed by the stream id as a string, holding the
     * channel's position, its favorite and lock flags, and 1 as the last argument. The adapter
     * refresh then redraws the list.
     */
    void saveChannel(Channel channel) {
        channelViewModel.updateChannel(channel);
        ChannelSettings channelSettings = new ChannelSettings(channel.getStreamId().toString(), channel.getPosition(), channel.isFavorite(), channel.isLocked(), 1);
        channelSettingsViewModel.updateSetting(channelSettings);
        channelAdapter.notifyDataSetChanged();
    }

    // Displays Channel Details on the fly
    final void showChannelDetails(int position) {
        // Hides the overlay and cancels the pending timer first, so repeated zaps restart the
        // eight-second window instead of letting an older timer hide the new details early.
        channelDetailsLayout.setVisibility(View.GONE);

        handler.removeCallbacks(pendingSwitchRunnable);
        // Shows the 1-based list position padded to three digits: position 6 gives "007", and
        // position 1234 gives "1235" because padding never truncates. Locale.ENGLISH keeps the
        // digits ASCII.
        mChannelNumber.setText(String.format(Locale.ENGLISH, "%03d", position + 1));
        mChannelName.setText(channelAdapter.getChannel(position).getName());
        // The group label comes from selectedCategoryIndex, the category last chosen in the list,
        // not from the channel's own category id.
        mChannelGroup.setText(categoryAdapter.getCategory(selectedCategoryIndex).getName());

        String url = channelAdapter.getChannel(position).getIcon();
        RequestOptions imageOptions = new RequestOptions().centerCrop().placeholder(R.drawable.app_logo).error(R.drawable.app_logo);
        // Loads with the application context, so the request is not tied to this activity. The
        // logo shows while loading and on failure.
        Glide.with(getApplicationContext()).load(url).apply(imageOptions).into(mChannelImage);

        channelDetailsLayout.setVisibility(View.VISIBLE);
        loadEpg(channelAdapter.getChannel(position).getStreamId().toString());

        pendingSwitchRunnable = () -> channelDetailsLayout.setVisibility(View.GONE);
        handler.postDelayed(pendingSwitchRunnable, 8000);
    }

    /**
     * Opens the track dialog only for the tracks button, only when no dialog is already open, and
     * only when the selector has tracks. The dismiss listener clears the flag.
     */
    public void onSelectTracksButtonClick(View view) {
        if (view == selectTracksButton
                && !trackDialogShowing
                && TrackSelectionDialog.hasTracks(trackSelector)) {
            trackDialogShowing = true;
            TrackSelectionDialog trackSelectionDialog =
                    TrackSelectionDialog.newInstance(
                            trackSelector, /* onDismissListener= */ dismissedDialog -> trackDialogShowing = false);
            trackSelectionDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Turns touches into menu toggles and swipe callbacks.
     */
    private final class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * GestureDetector reports flings and taps for a gesture only when onDown returns true.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The larger of the two distances picks the axis. Both the distance and the velocity on
         * that axis must then exceed 100 (pixels, and pixels per second). A drag of 150 right and
         * 40 down at 300 per second calls onSwipeRight; a drag of 80 right calls nothing and
         * returns false. Any exception is logged and the fling reports unhandled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100.0F && Math.abs(velocityY) > 100.0F) {
                    if (diffY > 0) {
                        onSwipeUp();
                    } else {
                        onSwipeDown();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                Log.e("TAG", exception.getMessage());
                exception.printStackTrace();
            }
            return result;
        }

        /**
         * A tap toggles the menu and always consumes the event.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (!isMenuVisible()) {
                showMenu();
            } else {
                hideMenu();
            }
            return true;
        }
    }

    /**
     * Shown whenever a lock or a locked item is used before any password exists. Focus goes to the
     * first field once the dialog is shown, and NewPasswordListener receives both fields and the
     * dialog.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_new_password, null);

        TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.create_pass));

        EditText password = dialogView.findViewById(R.id.password);
        EditText confirm_password = dialogView.findViewById(R.id.confirm_password);
        Button savePassword = dialogView.findViewById(R.id.save_password);

        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        password.requestFocus();
        savePassword.setOnClickListener(new NewPasswordListener(this, password, confirm_password, alertDialog));
    }
}
