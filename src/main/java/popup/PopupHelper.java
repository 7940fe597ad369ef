package popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Holds one popup window shown over an anchor view: setLayout inflates its content, findView
 * looks views up in that content and show opens it centred over the anchor's window.
 */
public class PopupHelper {
	public View anchor;
	public View content;
	public PopupWindow popupWindow;

	public PopupHelper(View anchor) {
		this.anchor = anchor;
	}

	public void setLayout(int layoutRes) {
		content = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}

	public View findView(int id) {
		return content.findViewById(id);
	}

	public void show() {
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
