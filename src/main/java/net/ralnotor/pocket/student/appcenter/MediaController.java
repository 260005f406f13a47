/*
 * Player control bar that inflates its own layout and routes three buttons. Play/pause toggles the
 * player and notifies a listener. The full-screen button reports the current orientation and then
 * flips its own landscape flag. The ratio button cycles a layout index and passes it on. Each
 * listener is optional and checked for null. The bar attaches itself to an anchor view and fills
 * it, and show and hide only change its visibility.
 */
package net.ralnotor.pocket.student.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.ijk.IjkBaseMediaController;

import net.ralnotor.pocket.student.R;

/**
 * 播放器控制栏：播放/暂停、横竖屏切换、画面比例切换
 */
public class MediaController extends IjkBaseMediaController implements View.OnClickListener {

	public interface PauseOrPlayListener {
		void onViewPlayed();

		void onViewPaused();
	}

	public interface OnBoardChangeListener {
		/** 当前为竖屏时点击了全屏按钮 */
		void onPortrait();

		/** 当前为横屏时点击了全屏按钮 */
		void onLandscape();
	}

	public interface OnVideoChangeListener {
		void onVideoChange(int layout);
	}

	/**
	 * Number of layout values the ratio button cycles through, 0 to 3.
	 */
	private static final int LAYOUT_COUNT = 4;

	private boolean landscape;
	/**
	 * Starts at 1, so the first tap sends 2, then 3, 0, 1 and round again.
	 */
	private int videoLayout = 1;
	private PauseOrPlayListener pauseOrPlayListener;
	private OnBoardChangeListener boardChangeListener;
	private OnVideoChangeListener videoChangeListener;

	public MediaController(Context context, boolean landscape) {
		super(context);
		this.landscape = landscape;
		LayoutInflater.from(context).inflate(R.layout.ijkmedia_controller, this);
		findViewById(R.id.mediacontroller_play_pause).setOnClickListener(this);
		findViewById(R.id.landscape).setOnClickListener(this);
		findViewById(R.id.videochange).setOnClickListener(this);
	}

	public void setPauseOrPlayedListener(PauseOrPlayListener listener) {
		pauseOrPlayListener = listener;
	}

	public void setOnBoardChangeListener(OnBoardChangeListener listener) {
		boardChangeListener = listener;
	}

	public void setOnVideoChangeListener(OnVideoChangeListener listener) {
		videoChangeListener = listener;
	}

	@Override
	public void setAnchorView(View view) {
		// Detaches from any previous parent first, since a view cannot be added to a second parent
		// while it still has one.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		((ViewGroup) view).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mediacontroller_play_pause:
			// player comes from the base controller; while it is null the tap does nothing.
			if (player == null) {
				return;
			}
			if (player.isPlaying()) {
				player.pause();
				if (pauseOrPlayListener != null) {
					pauseOrPlayListener.onViewPaused();
				}
			} else {
				player.start();
				if (pauseOrPlayListener != null) {
					pauseOrPlayListener.onViewPlayed();
				}
			}
			break;
		case R.id.landscape:
			if (boardChangeListener != null) {
				if (landscape) {
					boardChangeListener.onLandscape();
				} else {
					boardChangeListener.onPortrait();
				}
			}
			// The flag flips even with no listener set, so it keeps tracking what the next tap
			// will report.
			landscape = !landscape;
			break;
		case R.id.videochange:
			videoLayout = (videoLayout + 1) % LAYOUT_COUNT;
			if (videoChangeListener != null) {
				videoChangeListener.onVideoChange(videoLayout);
			}
			break;
		}
	}
}
