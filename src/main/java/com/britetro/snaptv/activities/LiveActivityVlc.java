package com.britetro.snaptv.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.bm.dragon.flix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.britetro.snaptv.adapter.LiveAdapter;
import com.britetro.snaptv.adapter.LiveCatAdapter;
import com.britetro.snaptv.factory.ViewModelFactory;
import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.models.Channel;
import com.britetro.snaptv.models.ChannelSettings;
import com.britetro.snaptv.models.Epg;
import com.britetro.snaptv.models.EpgResponse;
import com.britetro.snaptv.api.ApiClient;
import com.britetro.snaptv.api.ApiService;
import com.britetro.snaptv.database.settings.ChannelSettingsViewModel;
import com.britetro.snaptv.database.channels.ChannelViewModel;
import com.britetro.snaptv.database.categories.CategoryViewModel;
import com.britetro.snaptv.utils.AppPreferences;
import com.britetro.snaptv.utils.PortalApi;

import dagger.android.AndroidInjection;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveActivityVlc extends BaseActivity {
    /**
     * Used as the log tag by the playback event listener that playChannel installs.
     */
    static final String CLASS_NAME = LiveActivityVlc.class.getCanonicalName();
    /**
     * Static, so every instance of this screen shares one manager. The static block below limits
     * it to cookies from the server that sent them, and onCreate installs it as the process-wide
     * default handler.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static { cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER); }
    /**
     * Built in onCreate around SwipeGestureListener; onTouchEvent passes it every touch that
     * reaches the activity.
     */
    private GestureDetector gestureDetector;
    View mRootView;
    VLCVideoLayout mVideoLayout;
    ListView channelsRV;
    ListView packagesRV;
    /**
     * Its visibility alone decides whether the menu counts as open (isMenuVisible); menuLayout2 is
     * shown and hidden together with it but is never tested.
     */
    ConstraintLayout menuLayout;
    ConstraintLayout menuLayout2;
    ProgressBar loadingProgress;
    SearchView searchView;
    EditText searchEditText;
    /**
     * Overlay with number, name, group, logo and EPG of the playing channel; showChannelDetails
     * and the left/right keys show it, and a handler task hides it after 8 seconds.
     */
    ConstraintLayout channelDetailsLayout;
    /**
     * Both popups are created once by the setup methods; their buttons get fresh click listeners
     * every time a popup is shown, bound to the channel or category it was opened for.
     */
    PopupWindow channelSettingsPopup;
    PopupWindow categorySettingsPopup;
    Button favoriteButton;
    Button lockButton;
    ImageView mChannelImage;
    TextView mChannelNumber;
    TextView mChannelGroup;
    TextView mChannelName;
    TextView epgTitle;
    TextView epgDescription;
    TextView epgStart;
    TextView epgEnd;
    /**
     * These three buttons live inside the category settings popup view, not in the activity
     * layout.
     */
    Button categoryLockButton;
    /**
     * Shows the digits typed so far, or the out-of-range message, while a channel number is being
     * entered.
     */
    TextView search_key;
    Button upButton, downButton;
    /**
     * Created in onCreate and released in onDestroy after the player; every Media for a stream is
     * built from it.
     */
    private LibVLC libVlc = null;
    public DisplayManager displayManager;
    /**
     * One player for the whole screen; each channel change only replaces its media, so the event
     * listener and attached views stay in place.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Holds the last Media built, whose own reference is released right after setMedia hands it to
     * the player.
     */
    private Media media = null;
    /**
     * Zero-based position in channelAdapter's current list, which changes with the chosen category
     * and the search filter; the on-screen channel number is this value plus one.
     */
    int currentChannelIndex = 0;
    /**
     * Position in categoryAdapter whose name the details overlay shows as the group; it changes
     * only when a category is opened, with or without a password.
     */
    int currentCategoryIndex = 0;
    /**
     * Digits typed so far. It is emptied when playChannelAt plays an unlocked channel, when the
     * password dialog plays a locked one, or when a committed number is out of range.
     */
    String digitBuffer = "";
    /**
     * Counts the one-second reposts of the digit check, not key presses; scheduleDigitSearch
     * resets it on every digit.
     */
    private int keyPressCount;
    /**
     * Created with the activity, so its tasks run on the main thread where the views can be
     * changed.
     */
    private  Handler handler = new Handler();
    /**
     * Holds whichever delayed task was posted last: either the digit check or the hide-details
     * task. removeCallbacks on it cancels only that one.
     */
    private Runnable pendingRunnable;

    @Inject
    ViewModelFactory viewModelFactory;
    boolean autoPlay = true;

    /**
     * The three view models come from the injected factory in onCreate, so injection has to happen
     * before they are requested.
     */
    ChannelViewModel channelViewModel;
    private CategoryViewModel categoryViewModel;
    private ChannelSettingsViewModel channelSettingsViewModel;

    /**
     * Index-based source for playback: getChannel(index) and getCount() describe the list
     * currently shown, including any search filter.
     */
    LiveAdapter channelAdapter;
    LiveCatAdapter categoryAdapter;
    Button selectTracksButton;
    /**
     * Taken once from the player in onCreate; onPause and onDestroy detach through it, while
     * onStop asks the player again.
     */
    private IVLCVout vlcVout;
    /**
     * Retrofit service built in onCreate; only loadEpg uses it.
     */
    private ApiService apiService;

    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True when no password is stored or the stored one is empty; callers then open the
     * create-password dialog instead of asking for a password, so nothing can be locked or opened
     * until one exists.
     */
    private boolean hasNoPassword() {
        SharedPreferences sharedPreferences = AppPreferences.preferences;
        String savedPassword = sharedPreferences.getString("user_password", "");
        return savedPassword.length() == 0;
    }

    public void onSearchButtonClick() {
        showSearch();
    }

    private boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    /**
     * Styles the search field for the dark layout and wires it to the channel list. The view is
     * expanded and then unfocused so it is open but the keyboard does not come up until the field
     * gets focus.
     */
    private void setupSearchView() {
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white_color));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
        ImageView searchCloseIcon = searchView.findViewById(R.id.search_close_btn);
        searchCloseIcon.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);

        searchView.setIconified(false); // Expand the search view
        searchView.clearFocus();

        // Set query text listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                channelAdapter.filter(query);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                channelAdapter.filter(newText);
                return false;
            }
        });

        // The soft keyboard is raised only when the query field gains focus, e.g. after showSearch
        // requests focus.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    showKeyboard(searchEditText);
                }
            }
        });
    }

    /**
     * Handles remote keys on ACTION_DOWN only; any key not consumed here, including the matching
     * ACTION_UP events, goes on to the default dispatch at the end.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the search first, then the menu; only when both are closed does it leave
            // through onBackPressed, and that branch does not return, so the event still reaches
            // the default dispatch.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                }else if (isMenuVisible()) {
                    hideMenu();
                    return true;
                } else {
                    onBackPressed();
                }
            }

            // Enter or D-pad center opens the menu when it is closed; when the menu is open the
            // key is not consumed, so the focused list item receives it as a click.
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    || KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()
                    ) {
                if (!isMenuVisible()) {
                    showMenu();
                    return true;
                }
            }

            // Left/right with the menu closed only reveal the details overlay for 8 seconds; the
            // key is not consumed.
            if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()
                    || KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                if (!isMenuVisible() && channelDetailsLayout.getVisibility() == View.GONE) {
                    channelDetailsLayout.setVisibility(View.VISIBLE);
                    // Cancels whatever pendingRunnable holds, which may be a pending digit check,
                    // before it is replaced by the hide task.
                    handler.removeCallbacks(pendingRunnable);
                    pendingRunnable = () -> {
                        // Hide the view after 8 seconds
                        channelDetailsLayout.setVisibility(View.GONE);
                    };
                    handler.postDelayed(pendingRunnable, 8000);
                }
            }

            // Down steps to the previous channel and wraps: with 40 channels, index 0 goes to 39,
            // then playChannelAt plays it or asks for its password.
            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    currentChannelIndex = currentChannelIndex == 0 ? channelAdapter.getCount() - 1 : currentChannelIndex - 1;
                    playChannelAt(currentChannelIndex);
                    onChannelSelected();
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    // Up steps to the next channel and wraps: with 40 channels, index 39 goes to
                    // 0.
                    currentChannelIndex = (currentChannelIndex == channelAdapter.getCount() - 1) ? 0 : currentChannelIndex + 1;
                    playChannelAt(currentChannelIndex);
                    onChannelSelected();
                    return true;
                }
            }

            // Digit keys with the menu closed append to the typed channel number and restart the
            // commit timer; the same block is repeated for each of the ten digits.
            if (KeyEvent.KEYCODE_0 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "0";
                    search_key.setText(digitBuffer);
                    // Typed value minus one past the last index means the number exceeds the
                    // channel count, e.g. "41" with 40 channels. The message replaces the digits;
                    // the search is scheduled either way and clears them once input is idle.
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            // Same handling as the 0 key with digit 1; keys 1 to 9 repeat that block, so a change
            // to one must be made in all ten.
            if (KeyEvent.KEYCODE_1 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "1";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_2 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "2";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_3 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "3";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_4 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "4";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_5 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "5";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_6 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "6";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_7 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "7";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_8 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "8";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_9 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitBuffer += "9";
                    search_key.setText(digitBuffer);
                    if (Integer.parseInt(digitBuffer) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        scheduleDigitSearch();
                    } else {
                        scheduleDigitSearch();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Commits the typed channel number about four seconds after the last digit. The runnable runs
     * once now and then reposts itself every second; it acts only when keyPressCount passes 3
     * (checks at 0, 1, 2, 3 repost, 4 acts). Each new digit calls this again and resets the count
     * to zero, so the wait restarts; the check queued for the earlier digit then stops.
     */
    private void scheduleDigitSearch() {
        // Restarting the count from zero gives the new digit the full four-second wait.
        keyPressCount = 0;
        // Captured value that lets a check left over from an earlier digit see the buffer has
        // grown and stop.
        String typed = digitBuffer;
        // Replaces pendingRunnable, so a later removeCallbacks from showChannelDetails or the
        // left/right keys cancels this chain.
        pendingRunnable = () -> {
            if (!typed.equals(digitBuffer)) {
                return;
            }
            if (keyPressCount > 3 && !digitBuffer.isEmpty()) {
                // Typed numbers are 1-based, so "12" selects index 11. A number of 0 or above the
                // channel count clears the buffer and hides the overlay instead of playing.
                if(Integer.parseInt(digitBuffer) > 0 && (Integer.parseInt(digitBuffer)-1)<channelAdapter.getCount()){
                    // Example with 40 channels: "12" passes both tests, the overlay hides and
                    // index 11 plays. A locked channel opens the password dialog instead, and the
                    // buffer then stays until that dialog succeeds.
                    search_key.setVisibility(View.GONE);
                    currentChannelIndex = (Integer.parseInt(digitBuffer)) - 1;
                    onChannelSelected();
                    playChannelAt(currentChannelIndex);
                    return;
                }
                // Reached for "0" or for a number above the channel count, e.g. "41" with 40
                // channels.
                digitBuffer = "";
                search_key.setVisibility(View.GONE);
            } else postDigitSearch();
        };
        pendingRunnable.run();
    }

    /**
     * Counts one more repost and queues whatever pendingRunnable holds at this moment, one second
     * ahead on the uptime clock that Handler.postAtTime uses.
     */
    private void postDigitSearch() {
        keyPressCount += 1;
        long time = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(pendingRunnable, time);
    }

    final void onChannelSelected() {}

    /**
     * Long-click handlers return true so the press is consumed and no ordinary click follows.
     */
    public boolean onLongCategoryItemClick(AdapterView<?> parent, int position) {
        showCategorySettings(position);
        return true;
    }

    /**
     * Opens the favorite/lock popup for the channel at that position in the list as currently
     * shown.
     */
    public boolean onLongChannelItemClick(AdapterView<?> parent, int position) {
        showChannelSettings(channelAdapter.getChannel(position));
        return true;
    }

    /**
     * The index is updated before playing, so it moves even when the channel is locked and only
     * the password dialog appears.
     */
    public void onChannelItemClick(AdapterView<?> parent, int position) {
        currentChannelIndex = position;
        onChannelSelected();
        playChannelAt(position);
    }

    /**
     * Starts the category load and feeds every LiveData update to the adapter, then fills the
     * channel list with all channels until a category is picked.
     */
    private void observeCategories() {
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(this, data -> categoryAdapter.setCategories(data));
        // Shows every channel until a category is chosen.
        loadChannels("-1");
    }

    /**
     * An unlocked category loads its channels at once and moves focus to the first one. A locked
     * one opens for viewing after the password, or, with no password stored yet, shows the create
     * dialog and stays closed.
     */
    public void onPackageItemClick(AdapterView<?> adapterView, int position) {
        Category category = categoryAdapter.getCategory(position);
        if (!category.isLocked()) {
            currentCategoryIndex = position;
            currentChannelIndex = 0;
            loadChannels(category.getId());
            onChannelSelected();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!hasNoPassword()) {
                showPasswordDialogForCategoryIndex(category, position);
            } else {
                showCreatePasswordDialog();
            }
        }
    }

    /**
     * Stores a new password when both fields match and keeps the dialog open with a toast when
     * they differ. Two empty fields match and store an empty value, which hasNoPassword still
     * reports as no password.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_new_password, null);
        TextView textView = dialogView.findViewById(R.id.dialog_title);
        textView.setText(getResources().getString(R.string.create_pass));
        EditText passwordEditText = dialogView.findViewById(R.id.password);
        EditText confirmPasswordEditText = dialogView.findViewById(R.id.confirm_password);
        Button enterButton = dialogView.findViewById(R.id.save_password);

        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Focus is requested after show() so the first field is active once the dialog is on
        // screen.
        passwordEditText.requestFocus();

        enterButton.setOnClickListener(view -> {
            String enteredPassword = passwordEditText.getText().toString();
            String confirmPassword = confirmPasswordEditText.getText().toString();

            if (enteredPassword.equals(confirmPassword)) {
                SharedPreferences sharedPreferences = AppPreferences.preferences;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("user_password", enteredPassword);
                editor.apply();
                alertDialog.dismiss();
                showToast("Saved");
            } else {
                showToast("Doesn't match");
            }
        });
    }

    /**
     * Hides the category list while searching; hideSearch shows it again.
     */
    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        packagesRV.setVisibility(View.GONE);
    }

    private void setScaleType(MediaPlayer.ScaleType scaleType) {
        mediaPlayer.setVideoScale(scaleType);
    }

    /**
     * Binds the player's video output to the layout, with subtitles on and no texture view, keeps
     * the screen awake and stretches the picture to fill the surface. It runs after every play and
     * in onStart, once onStop or onPause has detached the views.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void attachVideoViews() {
        mediaPlayer.attachViews(mVideoLayout, displayManager, true, false);
        mRootView.setKeepScreenOn(true);
        setScaleType(MediaPlayer.ScaleType.SURFACE_FILL);
    }

    /**
     * Writes the adapter's current category order to storage after a move. Each category gets its
     * list index as its position, e.g. after moving B above A in [A, B, C] the positions become
     * B=0, A=1, C=2; categories pass 2 as the last ChannelSettings argument where channels pass 1.
     */
    final void syncCategoriesToDb() {
        List<ChannelSettings> channelSettingsList = new ArrayList<>();
        List<Category> list = categoryAdapter.getCategories();
        for (int i = 0; i < list.size(); i++) {
            ChannelSettings channelSettings = new ChannelSettings(list.get(i).getId(), i, true, list.get(i).isLocked(), 2);
            channelSettingsList.add(channelSettings);
        }
        channelSettingsViewModel.updateSettings(channelSettingsList);

        // Copies the new positions onto the category objects by matching ids, so the category rows
        // saved below agree with the settings rows.
        for (ChannelSettings setting : channelSettingsList) {
            for (Category ch : list) {
                if (setting.getId().equals(ch.getId())) {
                    ch.setPosition(setting.getPosition());
                    ch.setLocked(setting.isLocked());
                }
            }
        }
        categoryViewModel.updateCategories(list);
    }

    final void showLoading() {
        if (loadingProgress.getVisibility() == View.GONE) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoading() {
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Opens both menu panels and puts focus and scroll on the playing channel, so the remote
     * starts from it.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(currentChannelIndex);
        channelsRV.smoothScrollToPosition(currentChannelIndex);
    }

    final void hideMenu() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    /**
     * Clearing the text fires onQueryTextChange, which runs channelAdapter.filter with an empty
     * query before the category list comes back.
     */
    private void hideSearch() {
        searchView.setVisibility(View.GONE);
        searchEditText.setText("");
        searchView.clearFocus();
        packagesRV.setVisibility(View.VISIBLE);
    }

    /**
     * The popup is focusable (last constructor argument), so remote keys reach its buttons while
     * it is shown; its buttons are looked up once here and get listeners in showCategorySettings.
     */
    private void setupCategorySettingsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.category_settings, null, false);
        categorySettingsPopup = new PopupWindow(popupView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true);
        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        categoryLockButton = popupView.findViewById(R.id.btn_lock);
        upButton = popupView.findViewById(R.id.button_up);
        downButton = popupView.findViewById(R.id.button_down);
    }

    /**
     * Same setup as the category popup; favoriteButton and lockButton get their listeners in
     * showChannelSettings.
     */
    private void setupChannelSettingsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.channel_settings, null, false);
        channelSettingsPopup = new PopupWindow(popupView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true);
        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        favoriteButton = popupView.findViewById(R.id.btn_favorite);
        lockButton = popupView.findViewById(R.id.btn_lock);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Leaves the screen only when neither search nor menu is open; playback is stopped before
     * finish().
     */
    @Override
    public void onBackPressed() {
        if(isSearchVisible()){
            hideSearch();
            return;
        }

        if (isMenuVisible()) {
            hideMenu();
        } else {
            if(mediaPlayer!=null) {
                mediaPlayer.stop();
            }
            finish();
        }
    }

    /**
     * Opens a locked category for viewing after the right password without changing its lock, so
     * the next visit asks again. A wrong password shows a toast and keeps the dialog open.
     */
    private void showPasswordDialogForCategoryIndex(Category category, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflate the custom layout for the AlertDialog
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordEditText = dialogView.findViewById(R.id.password);
        Button enterButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        enterButton.setOnClickListener(view -> {
            String enteredPassword = passwordEditText.getText().toString();
            SharedPreferences sharedPreferences = AppPreferences.preferences;
            String savedPassword = sharedPreferences.getString("user_password", "");
            if (enteredPassword.equals(savedPassword)) {
                currentCategoryIndex = index;
                currentChannelIndex = 0;
                loadChannels(category.getId());
                onChannelSelected();
                alertDialog.dismiss();
            } else {
                showToast("Invalid Details");
            }
        });
    }

    /**
     * Unlike the dialog above, the right password clears the category's lock and saves it, so
     * later visits no longer ask.
     */
    private void showPasswordDialogForCategory(Category category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordEditText = dialogView.findViewById(R.id.password);
        Button enterButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        enterButton.setOnClickListener(view -> {
            String enteredPassword = passwordEditText.getText().toString();
            SharedPreferences sharedPreferences = AppPreferences.preferences;
            String savedPassword = sharedPreferences.getString("user_password", "");
            if (enteredPassword.equals(savedPassword)) {
                category.setLocked(false);
                saveCategoryLock(category);
                alertDialog.dismiss();
            } else {
                showToast("Invalid Details");
            }
        });
    }

    /**
     * The order matters: the layout is set before any view is used, injection comes before the
     * factory is read, and the player, adapters and popups exist before observeCategories and any
     * input can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_vlc);
        AndroidInjection.inject(this);
        ButterKnife.bind(this);

        // Create ApiService instance
        apiService = ApiClient.getClient().create(ApiService.class);

        // Install the shared cookie manager as the default cookie handler
        if (CookieHandler.getDefault() != cookieManager) {
            // The identity check keeps a second instance of this screen from reinstalling the same
            // handler; any java.net connection that consults CookieHandler.getDefault() then uses
            // this manager.
            CookieHandler.setDefault(cookieManager);
        }

        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv"); // Increase verbosity for debugging
        // The player and its output are built once here and reused for every channel until
        // onDestroy releases them.
        displayManager = new DisplayManager(this, null, false, false, false);
        libVlc =  new LibVLC(this, options);
        mediaPlayer = new MediaPlayer(libVlc);
        vlcVout = mediaPlayer.getVLCVout();

        currentChannelIndex = 0;
        currentCategoryIndex = 0;

        channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);
        categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        channelSettingsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelSettingsViewModel.class);

        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);
        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());

        setupChannelSettingsPopup();
        setupCategorySettingsPopup();
        setupSearchView();
        // Observe the categories
        observeCategories();

    }

    /**
     * Turns touches into menu toggles and swipes; the four swipe callbacks are methods of the
     * activity.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                Log.e("TAG", exception.getMessage());
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(!isMenuVisible()){
                showMenu();
            }else{
                hideMenu();
            }
            return true; // Return true to indicate the tap was handled
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void onSwipeLeft() {

    }

    public void onSwipeRight() {

    }

    public void onSwipeUp() {

    }

    public void onSwipeDown() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the screen plays again the channel that onStop stopped.
        if (mediaPlayer.getMedia() != null) {
            attachVideoViews();
            mediaPlayer.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            vlcVout.detachViews();
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);

        }
    }

    /**
     * Saves a category's lock in two places: the category row and a ChannelSettings row keyed by
     * its id with its position, then redraws the list so the lock shows.
     */
    private void saveCategoryLock(Category category) {
        categoryViewModel.updateCategory(category);
        ChannelSettings channelSettings = new ChannelSettings(category.getId(), category.getPosition(), true, category.isLocked(), 2);
        channelSettingsViewModel.updateSetting(channelSettings);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Plays a channel without the lock check, for the password dialog path. Each call replaces the
     * player's event listener, which only logs state changes; the listener is first installed by
     * this method, not by playChannelAt.
     */
    private void playChannel(Channel channel) {
        // The stream URL is the "live" path plus the channel's stream id and ".ts", e.g. stream
        // 1234 requests "1234.ts".
        Uri mediaUri = Uri.parse(PortalApi.buildLiveUrl("live", channel.getStreamId().toString() + ".ts"));
        // Set up media player event listener
        mediaPlayer.setEventListener(event -> {
            switch (event.type) {
                case MediaPlayer.Event.Playing:
                    Log.d(CLASS_NAME, "Playback started");
                    break;
                case MediaPlayer.Event.Stopped:
                    Log.d(CLASS_NAME, "Playback stopped");
                    break;
                case MediaPlayer.Event.EndReached:
                    Log.d(CLASS_NAME, "End of media reached");
                    break;
                case MediaPlayer.Event.EncounteredError:
                    Log.e(CLASS_NAME, "Error occurred during playback");
                    break;
            }
        });

        media = new Media(libVlc, mediaUri);
        mediaPlayer.setMedia(media);
        media.release(); // the player keeps its own reference
        mediaPlayer.play();
        attachVideoViews();
    }

    /**
     * "-1" selects all channels, anything else is a category id. The matching LiveData is observed
     * and each update replaces the adapter's list; an exception while loading all channels is
     * ignored and leaves the current list.
     */
    private void loadChannels(String category) {
        if (category.equals("-1")) {
            try {
                channelViewModel.loadAllChannels();
                channelViewModel.getAllChannels().observe(this, channels -> channelAdapter.setChannels(channels));
            } catch (Exception ignored) {

            }
        } else {
            channelViewModel.loadChannelsByCategory(category);
            channelViewModel.getCategoryChannels().observe(this, channels -> channelAdapter.setChannels(channels));
        }
    }

    /**
     * Does nothing when the adapter returns no channel for the index. An unlocked channel shows
     * its details, closes the menu, plays and clears the typed digits; a locked one only opens the
     * password dialog.
     */
    private void playChannelAt(int index) {
        Channel channel = channelAdapter.getChannel(index);
        if (channel != null) {
            if (!channel.isLocked()) {
                Uri mediaUri = Uri.parse(PortalApi.buildLiveUrl("live", channel.getStreamId().toString() + ".ts"));
                showChannelDetails(index);
                hideMenu();
                media = new Media(libVlc, mediaUri);
                mediaPlayer.setMedia(media);
                media.release(); // the player keeps its own reference
                mediaPlayer.play();
                attachVideoViews();
                digitBuffer = "";
                // A pick made while searching also ends the search and reloads the picked
                // channel's category, so the list is no longer filtered.
                if(isSearchVisible()){
                    hideSearch();
                    loadChannels(channel.getCategoryId());
                }
            } else {
                showPasswordDialogForChannelIndex(index);
            }
        }
    }

    /**
     * Fills the overlay's EPG fields from the first listing of the short EPG request. The fields
     * are cleared first, so a failed request, an empty reply or a missing listing leaves them
     * blank rather than showing the previous channel's programme.
     */
    private void loadEpg(String streamId) {
        epgStart.setText("");
        epgEnd.setText("");
        epgTitle.setText("");
        epgDescription.setText("");

        // Make an API call asynchronously
        Call<EpgResponse> call = apiService.getShortEpg(PortalApi.shortEpgParams(streamId));

        call.enqueue(new Callback<EpgResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpgResponse> call, @NonNull Response<EpgResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Epg> epgListings = response.body().getListings();

                    if (epgListings != null && !epgListings.isEmpty()) {
                        Iterator<Epg> iterator = epgListings.iterator();
                        if (iterator.hasNext()) {
                            Epg epg = iterator.next(); // Get the single element
                            // Title and description arrive Base64-encoded and are decoded to text
                            // here.
                            String text = new String(Base64.decode(epg.getTitle(), Base64.DEFAULT));
                            epgTitle.setText(text);

                            text = new String(Base64.decode(epg.getDescription(), Base64.DEFAULT));
                            epgDescription.setText(text);
                            // Times are shown as HH:mm in the device's time zone, e.g. a start of
                            // 3600 seconds shows "01:00" on a device set to UTC. A start or stop
                            // that does not parse leaves both times or just the end blank, while
                            // title and description are already set.
                            try {
                                long timestamp = Long.parseLong(epg.getStartTimestamp());
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                                // Timestamps are in seconds
                                Date date = new Date(timestamp * 1000);
                                epgStart.setText(sdf.format(date));

                                timestamp = Long.parseLong(epg.getStopTimestamp());
                                date = new Date(timestamp * 1000);
                                epgEnd.setText(sdf.format(date));

                            } catch (Exception ignored) {

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<EpgResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Saves a channel in two places: the channel row and a ChannelSettings row keyed by its stream
     * id with position, favorite and lock, then redraws the list.
     */
    private void saveChannelSettings(Channel channel) {
        channelViewModel.updateChannel(channel);
        ChannelSettings channelSettings = new ChannelSettings(channel.getStreamId().toString(), channel.getPosition(), channel.isFavorite(), channel.isLocked(), 1);
        channelSettingsViewModel.updateSetting(channelSettings);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Unlocks a channel permanently after the right password and saves it; a wrong password shows
     * a toast and keeps the dialog open.
     */
    private void showPasswordDialogForChannel(Channel channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordEditText = dialogView.findViewById(R.id.password);
        Button enterButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        enterButton.setOnClickListener(view -> {
            String enteredPassword = passwordEditText.getText().toString();
            SharedPreferences sharedPreferences = AppPreferences.preferences;
            String savedPassword = sharedPreferences.getString("user_password", "");
            if (enteredPassword.equals(savedPassword)) {
                channel.setLocked(false);
                saveChannelSettings(channel);
                alertDialog.dismiss();
            } else {
                showToast("Invalid Details");
            }
        });
    }

    /**
     * Plays a locked channel once after the right password, doing by hand what playChannelAt does
     * for unlocked ones; the channel stays locked.
     */
    private void showPasswordDialogForChannelIndex(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordEditText = dialogView.findViewById(R.id.password);
        Button enterButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        enterButton.setOnClickListener(view -> {
            String enteredPassword = passwordEditText.getText().toString();
            SharedPreferences sharedPreferences = AppPreferences.preferences;
            String savedPassword = sharedPreferences.getString("user_password", "");
            if (enteredPassword.equals(savedPassword)) {
                currentChannelIndex = index;
                // Plays directly: playChannelAt would ask again, as the channel stays locked.
                playChannel(channelAdapter.getChannel(index));
                showChannelDetails(index);
                hideMenu();
                digitBuffer = "";
                onChannelSelected();
                alertDialog.dismiss();
            } else {
                showToast("Invalid Details");
            }
        });
    }

    /**
     * Shows the popup and labels its buttons from the channel's current state. Favorite toggles at
     * once; locking needs a stored password, and removing a lock also needs that password through
     * the dialog.
     */
    private void showChannelSettings(Channel channel) {
        channelSettingsPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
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
            saveChannelSettings(channel);
            channelSettingsPopup.dismiss();
        });
        lockButton.setOnClickListener(view -> {
            if (!hasNoPassword()) {
                if (channel.isLocked()) {
                    showPasswordDialogForChannel(channel);
                } else {
                    channel.setLocked(true);
                    saveChannelSettings(channel);
                    channelSettingsPopup.dismiss();
                }

            } else {
                showCreatePasswordDialog();
            }
        });
    }

    /**
     * Shows the overlay for the channel at index and restarts its 8-second hide timer: the old
     * task is cancelled first, so quick channel changes each get the full time. The number is
     * one-based and padded to three digits, e.g. index 6 shows "007"; index 1233 shows "1234".
     */
    final void showChannelDetails(int index) {
        channelDetailsLayout.setVisibility(View.GONE);
        handler.removeCallbacks(pendingRunnable);
        mChannelNumber.setText(String.format(Locale.ENGLISH, "%03d", (index+1)));
        mChannelName.setText(channelAdapter.getChannel(index).getName());
        mChannelGroup.setText(categoryAdapter.getCategory(currentCategoryIndex).getName());
        String imageUrl = channelAdapter.getChannel(index).getIcon();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.app_logo)
                .error(R.drawable.app_logo);
        // The logo is loaded with the application context; the app logo is shown while loading and
        // when the load fails.
        Glide.with(getApplicationContext()).load(imageUrl).apply(requestOptions).into(mChannelImage);
        channelDetailsLayout.setVisibility(View.VISIBLE);
        loadEpg(channelAdapter.getChannel(index).getStreamId().toString());
        pendingRunnable = () -> {
            // Hide the view after 8 seconds
            channelDetailsLayout.setVisibility(View.GONE);
        };
        handler.postDelayed(pendingRunnable, 8000);
    }

    /**
     * Moves a category up or down and toggles its lock. The one-element array lets the click
     * lambdas update the category's current position, e.g. opened at 2 and moved up once, it sits
     * at 1 and the lock button then acts on position 1. Up stops at 0 and down at the last
     * position.
     */
    private void showCategorySettings(int index) {
        final int[] i = {index}; // Using an array to hold the index
        categorySettingsPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        upButton.setOnClickListener(v -> {
            if (i[0] > 0) {
                Collections.swap(categoryAdapter.getCategories(), i[0], i[0] - 1);
                i[0] -= 1;
                syncCategoriesToDb();
            }
        });
        downButton.setOnClickListener(v -> {
            if (i[0] < categoryAdapter.getCategories().size() - 1) {
                Collections.swap(categoryAdapter.getCategories(), i[0], i[0] + 1);
                i[0] += 1;
                syncCategoriesToDb();
            }
        });
        if (categoryAdapter.getCategory(index).isLocked()) {
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            categoryLockButton.setText(getResources().getString(R.string.add_lock));
        }
        categoryLockButton.setOnClickListener(view -> {
            if (!hasNoPassword()) {
                if (categoryAdapter.getCategory(i[0]).isLocked()) {
                    showPasswordDialogForCategory(categoryAdapter.getCategory(i[0]));
                } else {
                    categoryAdapter.getCategory(i[0]).setLocked(true);
                    saveCategoryLock(categoryAdapter.getCategory(i[0]));
                    categorySettingsPopup.dismiss();
                }
            } else {
                showCreatePasswordDialog();
            }
        });
    }

    /**
     * The player is released before the library it was created from.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer!=null) {
            mediaPlayer.release();
            vlcVout.detachViews();
            libVlc.release();
        }
    }

}
