package net.ralnotor.pocket.student.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能感知软键盘弹出（高度变小）与收起的ScrollView
 */
public class RLScrollView extends ScrollView {

	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	private onKybdsChangeListener listener;

	public RLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
