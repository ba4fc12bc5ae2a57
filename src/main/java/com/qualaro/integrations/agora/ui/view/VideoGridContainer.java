/*
 * Keeps one cell per video user in insertion order, with the local cell first, and rebuilds the
 * whole layout on every add or remove. The column count is the square root of the cell count,
 * rounded up. The view itself is the Runnable that refreshes stats and reposts itself.
 * setStatsManager must be called before users are added or removed.
 */
package com.qualaro.integrations.agora.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.live.feature.agora.stats.StatsManager;
import app.live.feature.agora.stats.StreamStats;

/**
 * The videos of the call: the local video fills the container alone; with remote users, all share
 * it in a grid. While stats are enabled, each video shows its user's stats, refreshed every second.
 */
public class VideoGridContainer extends RelativeLayout implements Runnable {
    private static final int STATS_REFRESH_MS = 1000;

    /**
     * LinkedHashMap keeps insertion order, which is the order of cells in the grid; putting an
     * existing uid again replaces its cell but keeps its place.
     */
    private final Map<Integer, FrameLayout> cells = new LinkedHashMap<>();
    private StatsManager statsManager;

    public VideoGridContainer(Context context) {
        super(context);
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatsManager(StatsManager statsManager) {
        this.statsManager = statsManager;
    }

    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal) {
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(surface, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView stats = new TextView(getContext());
        stats.setTextColor(Color.WHITE);
        stats.setVisibility(View.GONE);
        // The stats text is added second, so it is child 1 of the cell, which run() relies on.
        cell.addView(stats);
        if (isLocal) {
            // the local video comes first in the grid
            Map<Integer, FrameLayout> others = new LinkedHashMap<>(cells);
            cells.clear();
            cells.put(uid, cell);
            cells.putAll(others);
        } else {
            cells.put(uid, cell);
        }
        statsManager.addUserStats(uid, isLocal);
        layoutGrid();
    }

    public void removeUserVideo(int uid, boolean isLocal) {
        if (cells.remove(uid) != null) {
            statsManager.removeUserStats(uid);
            layoutGrid();
        }
    }

    private void layoutGrid() {
        removeAllViews();
        int count = cells.size();
        // For 5 cells, columns = ceil(sqrt 5) = 3 and rows = ceil(5/3) = 2. In a container 1080
        // wide each tile is 360 wide, and cell 4 sits at left 360 in row 1. With 0 cells columns
        // and rows are 0, but the loop never runs, so nothing divides.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = columns == 0 ? 0 : (int) Math.ceil(count / (double) columns);
        // Tiles take the measured size at the time of this call and are not resized when the
        // container's size later changes.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int index = 0;
        for (FrameLayout cell : cells.values()) {
            LayoutParams params = count == 1 ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(width / columns, height / rows);
            if (count > 1) {
                params.leftMargin = (index % columns) * (width / columns);
                params.topMargin = (index / columns) * (height / rows);
            }
            addView(cell, params);
            index++;
        }
        // Pending refreshes are cancelled first so only one refresh loop runs; if stats are off or
        // no cells remain, the loop stays stopped.
        removeCallbacks(this);
        if (statsManager != null && statsManager.isEnabled() && count > 0) {
            run();
        }
    }

    /** Refreshes the stats shown over each video. */
    @Override
    public void run() {
        for (Map.Entry<Integer, FrameLayout> entry : cells.entrySet()) {
            StreamStats stats = statsManager.getStatsData(entry.getKey());
            TextView text = (TextView) entry.getValue().getChildAt(1);
            text.setVisibility(stats == null ? View.GONE : View.VISIBLE);
            text.setText(stats == null ? "" : stats.getText());
        }
        // Reposting turns this into a loop every STATS_REFRESH_MS; it ends only through
        // removeCallbacks in layoutGrid or on detach.
        postDelayed(this, STATS_REFRESH_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }
}
