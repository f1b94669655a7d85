/*
 * A full-width dialog with no title bar and no dimming behind it, showing a title and an info
 * text. Its share icon sends the title as subject and the info as plain-text body through a
 * chooser titled with the app name.
 */
package com.kr.bey;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ContentInfoDialog extends Dialog implements View.OnClickListener {

	private Context con;
	private TextView tvTitle, tvInfo;
	private ImageView share;

	public ContentInfoDialog(Context con, String title, String info) {
		super(con);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);
		setContentView(R.layout.info_dialog);
		// Set after setContentView so the layout's own window size does not replace the full
		// width.
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.con = con;

		tvTitle = findViewById(R.id.info_dialog_tv_title);
		tvInfo = findViewById(R.id.info_dialog_tv_text);

		tvTitle.setText(title);
		tvInfo.setText(info);

		share = findViewById(R.id.share);
		share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == share) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, tvTitle.getText());
			share.putExtra(Intent.EXTRA_TEXT, tvInfo.getText());
			// Started from the context passed in, which the dialog keeps for this purpose.
			con.startActivity(Intent.createChooser(share, con.getResources().getString(R.string.app_name)));
		}
	}

}
