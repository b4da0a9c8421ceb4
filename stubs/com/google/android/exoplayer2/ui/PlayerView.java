// Stand-in for ExoPlayer 2's PlayerView: a framework view holding its player, with a play/pause control that a tap shows.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private final Button controller;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new Button(context);
        controller.setText("\u25B6/\u275A\u275A");
        controller.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> controller.setVisibility(View.VISIBLE));
    }

    /**
     * Only stores the player; unlike ExoPlayer, no video surface is attached, so nothing is
     * rendered.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void hideController() {
        controller.setVisibility(View.GONE);
    }
}
