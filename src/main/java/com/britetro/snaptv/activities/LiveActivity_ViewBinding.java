/*
 * Butter Knife binder for LiveActivity. It assigns the ExoPlayer view, the menus, the channel and
 * EPG views and the two lists from the layout root. It routes list clicks and long clicks, the
 * track button and the search button to the activity's handlers. unbind removes those listeners
 * and then nulls every field; the binder works for one bind and one unbind.
 */
package com.britetro.snaptv.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.dragon.flix.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class LiveActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is caught.
     */
    private LiveActivity target;

    /**
     * The search button has no field on the activity, so the binder keeps it here for unbind.
     */
    private View searchButtonView;

    public LiveActivity_ViewBinding(LiveActivity target, View source) {
        this.target = target;

        // A missing id throws from the lookup, and the error names the field in quotes.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", ConstraintLayout.class);
        target.menuLayout2 = Utils.findRequiredViewAsType(source, R.id.menu_layout2, "field 'menuLayout2'", ConstraintLayout.class);
        target.channelDetailsLayout = Utils.findRequiredViewAsType(source, R.id.channel_details, "field 'channelDetailsLayout'", ConstraintLayout.class);
        target.mChannelImage = Utils.findRequiredViewAsType(source, R.id.channel_image, "field 'mChannelImage'", ImageView.class);
        target.mChannelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'mChannelNumber'", TextView.class);
        target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
        target.mChannelGroup = Utils.findRequiredViewAsType(source, R.id.channel_group, "field 'mChannelGroup'", TextView.class);
        target.epgTitle = Utils.findRequiredViewAsType(source, R.id.epg_title, "field 'epgTitle'", TextView.class);
        target.epgDescription = Utils.findRequiredViewAsType(source, R.id.epg_description, "field 'epgDescription'", TextView.class);
        target.epgStart = Utils.findRequiredViewAsType(source, R.id.epg_start, "field 'epgStart'", TextView.class);
        target.epgEnd = Utils.findRequiredViewAsType(source, R.id.epg_end, "field 'epgEnd'", TextView.class);
        target.search_key = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'search_key'", TextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);

        View view;
        // The lookup is shared by the field and both listeners, which is why the description names
        // all three.
        view = Utils.findRequiredView(source, R.id.channels_list, "field 'channelsRV' and methods 'onChannelItemClick' and 'onLongChannelItemClick'");
        target.channelsRV = Utils.castView(view, R.id.channels_list, "field 'channelsRV'", ListView.class);
        // Only the adapter view and the position reach the handler; the row view and id are
        // discarded.
        target.channelsRV.setOnItemClickListener((parent, row, position, id) -> target.onChannelItemClick(parent, position));
        // The handler's boolean becomes the long-click result, which tells the list whether the
        // long click was consumed.
        target.channelsRV.setOnItemLongClickListener((parent, row, position, id) -> target.onLongChannelItemClick(parent, position));

        view = Utils.findRequiredView(source, R.id.packages_list, "field 'packagesRV' and methods 'onPackageItemClick' and 'onLongCategoryItemClick'");
        target.packagesRV = Utils.castView(view, R.id.packages_list, "field 'packagesRV'", ListView.class);
        target.packagesRV.setOnItemClickListener((parent, row, position, id) -> target.onPackageItemClick(parent, position));
        target.packagesRV.setOnItemLongClickListener((parent, row, position, id) -> target.onLongCategoryItemClick(parent, position));

        view = Utils.findRequiredView(source, R.id.select_tracks_button, "field 'selectTracksButton' and method 'onSelectTracksButtonClick'");
        target.selectTracksButton = Utils.castView(view, R.id.select_tracks_button, "field 'selectTracksButton'", Button.class);
        // The method reference passes the clicked button itself to onSelectTracksButtonClick.
        view.setOnClickListener(target::onSelectTracksButtonClick);

        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchButtonClick'");
        searchButtonView = view;
        // The search handler takes no arguments, so the clicked view is ignored.
        view.setOnClickListener(clicked -> target.onSearchButtonClick());
    }

    @Override
    public void unbind() {
        LiveActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the cleanup, so the binder stops holding the activity first.
        this.target = null;

        // Listeners are detached while the fields still point at the views; once nulled below, the
        // views could not be reached.
        target.channelsRV.setOnItemClickListener(null);
        target.channelsRV.setOnItemLongClickListener(null);
        target.packagesRV.setOnItemClickListener(null);
        target.packagesRV.setOnItemLongClickListener(null);
        // The track button is reached through its field, unlike the search button, which the
        // binder keeps itself.
        target.selectTracksButton.setOnClickListener(null);
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;

        // Nulling the fields releases the activity's references to the views.
        target.playerView = null;
        target.menuLayout = null;
        target.menuLayout2 = null;
        target.channelDetailsLayout = null;
        target.mChannelImage = null;
        target.mChannelNumber = null;
        target.mChannelName = null;
        target.mChannelGroup = null;
        target.epgTitle = null;
        target.epgDescription = null;
        target.epgStart = null;
        target.epgEnd = null;
        target.search_key = null;
        target.searchView = null;
        target.channelsRV = null;
        target.packagesRV = null;
        target.selectTracksButton = null;
    }
}
