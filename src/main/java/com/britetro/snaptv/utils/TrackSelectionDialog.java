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

import androidx.appcompat.app.B;
import androidx.viewpager.widget.ViewPager;

import b.j.a.d_2;
import b.j.a.h_2;
import b.j.a.n;
import b.j.a.y;

import c.c.a.a.j.G;
import c.c.a.a.l.g_2;
import c.c.a.a.l.k.a_2;

import com.bm.dragon.flix.R;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog for selecting the audio and subtitle tracks of a track selector.
 */
public final class TrackSelectionDialog extends d_2 {

    private final SparseArray<TrackSelectionPage> pages;
    private final ArrayList<Integer> pageTitleTypes;
    private int dialogTitleRes;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener positiveListener;

    public TrackSelectionDialog() {
        pages = new SparseArray<>();
        pageTitleTypes = new ArrayList<>();
        h(true);
    }

    public static TrackSelectionDialog newInstance(g_2 mappedTrackInfo,
                                                   final DialogInterface.OnDismissListener onDismissListener) {
        a_2 mappedTrackInfo1 = mappedTrackInfo.c();
        c.c.a.a.n.e_2.a(mappedTrackInfo1);
        a_2 assertMappedTrackInfo =  mappedTrackInfo1;
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        g_2.c_2 overrides = mappedTrackInfo.d();
        dialog.setupPages(R.string.track_selection_title, assertMappedTrackInfo, overrides,
                /* allowAdaptiveSelections= */ true,
                /* allowMultipleOverrides= */ false,
                (dialog1, which) -> {
                    g_2.d_2 selectionOverrides = overrides.a();
                    for (int i = 0; i < assertMappedTrackInfo.a(); i++) {
                        selectionOverrides.a(i);
                        selectionOverrides.a(i, dialog.isRendererDisabled(i));
                        List<g_2.e_2> trackSelections = dialog.getRendererOverrides(i);
                        if (!trackSelections.isEmpty()) {
                            selectionOverrides.a(
                                    i, assertMappedTrackInfo.b(i), trackSelections.get(0));
                        }
                    }
                    mappedTrackInfo.a(selectionOverrides);
                },
                onDismissListener);
        return dialog;
    }

    private void setupPages(
            final int titleId,
            final a_2 mappedTrackInfo,
            final g_2.c_2 initialParameters,
            final boolean allowAdaptiveSelections,
            final boolean allowMultipleOverrides,
            final DialogInterface.OnClickListener onClickListener,
            final DialogInterface.OnDismissListener onDismissListener) {
        dialogTitleRes = titleId;
        positiveListener = onClickListener;
        dismissListener = onDismissListener;
        for (int i = 0; i < mappedTrackInfo.a(); i++) {
            if (isTrackSelectable(mappedTrackInfo, i)) {
                int trackType = mappedTrackInfo.a(i);
                G trackGroup = mappedTrackInfo.b(i);
                TrackSelectionPage trackSelectionPage = new TrackSelectionPage();
                trackSelectionPage.setup(
                        mappedTrackInfo,
                        i,
                        initialParameters.a(i),
                        initialParameters.a(i, trackGroup),
                        allowAdaptiveSelections,
                        allowMultipleOverrides);
                pages.put(i, trackSelectionPage);
                pageTitleTypes.add(trackType);
            }
        }
    }

    /**
     * Returns whether a track selection dialog will have content to display if initialized with the
     * specified {@link g_2}.
     */
    public static boolean hasTracks(g_2 mappedTrackInfo) {
        a_2 mappedTrackInfo1 = mappedTrackInfo.c();
        return (mappedTrackInfo1 != null) && hasSelectableTracks(mappedTrackInfo1);
    }

    /**
     * Returns whether a track selection dialog will have content to display if initialized with the
     * specified {@link a_2}.
     */
    public static boolean hasSelectableTracks(a_2 mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.a(); i++) {
            if (isTrackSelectable(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    private static String getTitleForType(Resources resources, int trackType) {
        switch (trackType) {
            case 1:
                return resources.getString(R.string.exo_track_selection_title_audio);
            case 3:
                return resources.getString(R.string.subtitle);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static boolean isTrackSelectable(a_2 mappedTrackInfo, int rendererIndex) {
        G trackGroups = mappedTrackInfo.b(rendererIndex);
        return trackGroups.b != 0 && isSupportedType(mappedTrackInfo.a(rendererIndex));
    }

    // Only audio (1) and text (3) tracks are offered.
    private static boolean isSupportedType(int trackType) {
        switch (trackType) {
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }

    @Override
    public View a(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = rootView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = rootView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = rootView.findViewById(R.id.track_selection_dialog_ok_button);
        viewPager.setAdapter(new TrackPagerAdapter(i()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(view -> da());
        okButton.setOnClickListener(view -> {
            positiveListener.onClick(ea(), DialogInterface.BUTTON_POSITIVE);
            da();
        });

        return rootView;
    }

    /** Returns whether the renderer is disabled. */
    public boolean isRendererDisabled(int rendererIndex) {
        TrackSelectionPage rendererTrackSelectionPage = pages.get(rendererIndex);
        return rendererTrackSelectionPage != null && rendererTrackSelectionPage.isDisabled;
    }

    /** Returns the overrides for the renderer. */
    public List<g_2.e_2> getRendererOverrides(int rendererIndex) {
        TrackSelectionPage rendererTrackSelectionPage = pages.get(rendererIndex);
        return rendererTrackSelectionPage == null
                ? Collections.emptyList()
                : rendererTrackSelectionPage.overrides;
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        B dialog =
                new B(d(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(dialogTitleRes);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    // Internal classes.

    private final class TrackPagerAdapter extends y {

        public TrackPagerAdapter(n fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int a() {
            return pages.size();
        }

        @Override
        public CharSequence a(int position) {
            return getTitleForType(TrackSelectionDialog.this.v(), pageTitleTypes.get(position));
        }

        @Override
        public h_2 c(int position) {
            return pages.valueAt(position);
        }
    }

    /** Fragment to show a track selection in tab of the track selection dialog. */
    public static final class TrackSelectionPage extends h_2
            implements TrackSelectionView.b_2 {

        private a_2 mappedTrackInfo;
        private int rendererIndex;
        boolean isDisabled;
        List<g_2.e_2> overrides;
        private boolean allowAdaptiveSelection;
        private boolean allowMultipleOverrides;

        public TrackSelectionPage() {
            h(true);
        }

        public void setup(
                a_2 mappedTrackInfo,
                int rendererIndex,
                boolean initialIsDisabled,
                g_2.e_2 initialOverride,
                boolean allowAdaptiveSelection,
                boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = initialIsDisabled;
            overrides =
                    initialOverride == null
                            ? Collections.emptyList()
                            : Collections.singletonList(initialOverride);
            this.allowAdaptiveSelection = allowAdaptiveSelection;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View a(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelection);
            trackSelectionView.a(
                    mappedTrackInfo, rendererIndex, isDisabled, overrides, this);
            return rootView;
        }

        @Override
        public void a(boolean isDisabled, List<g_2.e_2> overrides) {
            this.isDisabled = isDisabled;
            this.overrides = overrides;
        }
    }
}
