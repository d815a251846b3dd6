/*
 * Shows a centred confirm dialog with cancel and sure buttons, and reports the user's choice
 * through an optional callback. The layout is inflated in onCreate, so the buttons and root view
 * exist only from then on, and their listeners are attached after that. Tapping the root view
 * dismisses the dialog without calling the callback.
 */
package com.teldafen.mobile.meipai.popularity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;

public class CommonDialog extends Dialog implements View.OnClickListener{

	public CommonDialog( Context context) {
		
		super(context, R.style.meipai_dialog_full);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.meipai_live_pk_common_dialog);
		initView();
		// Must come after initView, because mCancel and mSure stay null until initView looks them
		// up.
		setListner();
	}
	
	private DialogCallBack mCallBack;
	public interface DialogCallBack{
		void onSure();
		void onCancle();
	}
	
	public void setDialogCallBack(DialogCallBack callBack){
		mCallBack=callBack;
	}
	
	private void initView(){
		mCancel = (TextView) findViewById(R.id.tv_pk_cancel);
		mSure = (TextView) findViewById(R.id.tv_pk_sure);
		View root = findViewById(R.id.dialog_root);
		root.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes without notifying mCallBack, so callers get neither onSure nor
						// onCancle for this path.
						dismiss();
					}
				}
		);
	}
	private void setListner(){
		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}


	private TextView mCancel;
	private  TextView mSure;

	@Override
	public void onClick(View v) {
		
		int i = v.getId();
		if (i == R.id.tv_pk_cancel) {
			// The dialog is dismissed before the callback runs, and a missing callback is simply
			// skipped.
			dismiss();
			if(mCallBack!=null)mCallBack.onCancle();
		} else if (i == R.id.tv_pk_sure) {
			dismiss();
			if(mCallBack!=null)mCallBack.onSure();
		}
		
	}


}
