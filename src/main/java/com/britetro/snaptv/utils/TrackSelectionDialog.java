/*
 * Shows a tabbed dialog for choosing the audio and subtitle tracks of an ExoPlayer
 * DefaultTrackSelector. newInstance reads the selector's current mapped track info and creates one
 * TrackSelectionPage for each renderer that has audio or text tracks, keyed by renderer index.
 * Each page's track view writes the user's choices back into that page. When OK is pressed, the
 * positive listener rebuilds the selector parameters from every renderer's page state and applies
 * them; Cancel only dismisses. The dialog and its pages are retained across configuration changes,
 * which preserves listeners and state that are never written to a Bundle.
 */
package com.britetro.snaptv.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

import com.bm.dragon.flix.R;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog for selecting the audio and subtitle tracks of a track selector.
 */
public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Keyed by renderer index, not by tab position, and only selectable renderers get entries, so
     * keys can have gaps: renderers 1 and 2 when renderer 0 is video.
     */
    private final SparseArray<TrackSelectionPage> pages;
    /**
     * Filled in the same order as pages. Renderer indices are added in ascending order, so list
     * index n matches the SparseArray position n used by the pager.
     */
    private final ArrayList<Integer> pageTitleTypes;
    private int dialogTitleRes;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener positiveListener;

    public TrackSelectionDialog() {
        pages = new SparseArray<>();
        pageTitleTypes = new ArrayList<>();
        // Retention keeps the listeners and pages, which are plain fields, through recreation;
        // without it a recreated dialog would have null listeners.
        setRetainInstance(true);
    }

    public static TrackSelectionDialog newInstance(DefaultTrackSelector trackSelector,
                                                   final DialogInterface.OnDismissListener onDismissListener) {
        // Throws if the selector has not mapped tracks yet, so hasTracks should be checked before
        // calling this.
        MappedTrackInfo mappedTrackInfo = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        dialog.setupPages(R.string.track_selection_title, mappedTrackInfo, parameters,
                /* allowAdaptiveSelections= */ true,
                /* allowMultipleOverrides= */ false,
                (dialog1, which) -> {
                    // Runs on OK for every renderer. Overrides are cleared first so an earlier
                    // override cannot linger. Renderers without a page report not disabled and no
                    // overrides, so a video renderer ends up enabled with its overrides cleared.
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = parameters.buildUpon();
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        parametersBuilder.clearSelectionOverrides(i);
                        parametersBuilder.setRendererDisabled(i, dialog.isRendererDisabled(i));
                        List<DefaultTrackSelector.SelectionOverride> trackSelections = dialog.getRendererOverrides(i);
                        if (!trackSelections.isEmpty()) {
                            // Only the first override is applied; with allowMultipleOverrides
                            // false a page holds at most one anyway.
                            parametersBuilder.setSelectionOverride(
                                    i, mappedTrackInfo.getTrackGroups(i), trackSelections.get(0));
                        }
                    }
                    // Applying the new parameters makes the selector choose tracks again using the
                    // new overrides.
                    trackSelector.setParameters(parametersBuilder);
                },
                onDismissListener);
        return dialog;
    }

    private void setupPages(
            final int titleId,
            final MappedTrackInfo mappedTrackInfo,
            final DefaultTrackSelector.Parameters initialParameters,
            final boolean allowAdaptiveSelections,
            final boolean allowMultipleOverrides,
            final DialogInterface.OnClickListener onClickListener,
            final DialogInterface.OnDismissListener onDismissListener) {
        dialogTitleRes = titleId;
        positiveListener = onClickListener;
        dismissListener = onDismissListener;
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            // Renderers with no track groups, or of any type other than audio or text, get no page
            // and no tab.
            if (isTrackSelectable(mappedTrackInfo, i)) {
                int trackType = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(i);
                TrackSelectionPage trackSelectionPage = new TrackSelectionPage();
                // The page opens with the renderer's current disabled flag and override, so the
                // dialog first shows the selection already in effect.
                trackSelectionPage.setup(
                        mappedTrackInfo,
                        i,
                        initialParameters.getRendererDisabled(i),
                        initialParameters.getSelectionOverride(i, trackGroup),
                        allowAdaptiveSelections,
                        allowMultipleOverrides);
                pages.put(i, trackSelectionPage);
                pageTitleTypes.add(trackType);
            }
        }
    }

    /**
     * Returns whether a track selection dialog will have content to display if initialized with the
     * specified {@link DefaultTrackSelector}.
     */
    public static boolean hasTracks(DefaultTrackSelector trackSelector) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return (mappedTrackInfo != null) && hasSelectableTracks(mappedTrackInfo);
    }

    /**
     * Returns whether a track selection dialog will have content to display if initialized with the
     * specified {@link MappedTrackInfo}.
     */
    public static boolean hasSelectableTracks(MappedTrackInfo mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isTrackSelectable(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only audio and text can reach here, because isSupportedType limits pages to those two types;
     * any other type throws.
     */
    private static String getTitleForType(Resources resources, int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return resources.getString(R.string.exo_track_selection_title_audio);
            case C.TRACK_TYPE_TEXT:
                return resources.getString(R.string.subtitle);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static boolean isTrackSelectable(MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        // Both conditions must hold: a renderer of a supported type with zero track groups has
        // nothing to choose and gets no page.
        return trackGroups.length != 0 && isSupportedType(mappedTrackInfo.getRendererType(rendererIndex));
    }

    // Only audio and text tracks are offered.
    private static boolean isSupportedType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_TEXT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = rootView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = rootView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = rootView.findViewById(R.id.track_selection_dialog_ok_button);
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // With a single page, for example audio only, the tab strip is hidden and the pager shows
        // that page alone.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(view -> dismiss());
        okButton.setOnClickListener(view -> {
            // The positive listener runs before dismiss, so the parameters are applied before
            // onDismiss notifies the caller.
            positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            dismiss();
        });

        return rootView;
    }

    /** Returns whether the renderer is disabled. */
    public boolean isRendererDisabled(int rendererIndex) {
        TrackSelectionPage rendererTrackSelectionPage = pages.get(rendererIndex);
        // A renderer without a page counts as enabled.
        return rendererTrackSelectionPage != null && rendererTrackSelectionPage.isDisabled;
    }

    /** Returns the overrides for the renderer. */
    public List<DefaultTrackSelector.SelectionOverride> getRendererOverrides(int rendererIndex) {
        TrackSelectionPage rendererTrackSelectionPage = pages.get(rendererIndex);
        // Renderers without a page report no overrides, which leaves the OK handler with only the
        // clear step for them.
        return rendererTrackSelectionPage == null
                ? Collections.emptyList()
                : rendererTrackSelectionPage.overrides;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog =
                new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(dialogTitleRes);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller's listener runs on every dismissal, after OK and after Cancel alike.
        dismissListener.onDismiss(dialog);
    }

    // Internal classes.

    private final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes pageTitleTypes, which stays aligned with pages.valueAt(position)
            // because both were filled in the same loop.
            return getTitleForType(TrackSelectionDialog.this.getResources(), pageTitleTypes.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt is positional, so tabs appear in ascending renderer-index order.
            return pages.valueAt(position);
        }
    }

    /** Fragment to show a track selection in tab of the track selection dialog. */
    public static final class TrackSelectionPage extends Fragment
            implements TrackSelectionView.TrackSelectionListener {

        private MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        boolean isDisabled;
        /**
         * Read by the dialog when OK is pressed; holds the latest choice reported by the track
         * view.
         */
        List<DefaultTrackSelector.SelectionOverride> overrides;
        private boolean allowAdaptiveSelection;
        private boolean allowMultipleOverrides;

        /**
         * Retained because the state set in setup is held only in fields and would be lost if the
         * fragment were recreated.
         */
        public TrackSelectionPage() {
            setRetainInstance(true);
        }

        public void setup(
                MappedTrackInfo mappedTrackInfo,
                int rendererIndex,
                boolean initialIsDisabled,
                DefaultTrackSelector.SelectionOverride initialOverride,
                boolean allowAdaptiveSelection,
                boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = initialIsDisabled;
            // An absent override becomes an empty list and a present one a one-element list. Both
            // are immutable, so the listener replaces the list rather than changing it.
            overrides =
                    initialOverride == null
                            ? Collections.emptyList()
                            : Collections.singletonList(initialOverride);
            this.allowAdaptiveSelection = allowAdaptiveSelection;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            // The disable option lets the user switch a renderer off, for example turning
            // subtitles off, and it arrives in the listener as isDisabled.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelection);
            trackSelectionView.init(
                    mappedTrackInfo, rendererIndex, isDisabled, overrides, null, this);
            return rootView;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            // The latest state is only stored here. Nothing is applied until OK is pressed, so
            // Cancel discards it.
            this.isDisabled = isDisabled;
            this.overrides = overrides;
        }
    }
}
