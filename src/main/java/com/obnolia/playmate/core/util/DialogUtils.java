/*
 * Builds and shows AlertDialogs. The resource-id overloads turn ids into strings through
 * Controller's resources and pass them on, and each string overload ends in one of two builders
 * that put the title and body in centered 20sp TextViews made by buildText. Those builders use 提示
 * when the title is empty and show nothing when the context is null. dialogBuilder instead uses
 * the standard title and message with confirm and cancel string resources, and reports only the
 * confirm tap through DialogCallBack.
 */
package com.obnolia.playmate.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;

public class DialogUtils {

    public static  final void showDialog(String  title,String  content,Context context){
        // Shortcut with no cancel button, a 确定 confirm label and no confirm listener.
        showDialog(title,content,false,"确定",null,context);
    }
    public static  final  void showDialog(int title,int content,Context context){
        showDialog(title,content,false,"确定",null,context);
    }

    public static  final  void showDialog(int  title,int content,boolean  isCancleBtn,String approve_title,DialogInterface.OnClickListener  approve_callback,Context context){
        // Strings come from Controller's resources rather than the given context, so the ids must
        // exist there or getString throws.
        Resources resources= Controller.getIntance().getResources();
        showDialog(resources.getString(title),resources.getString(content),isCancleBtn,approve_title,approve_callback,context);
    }

    public static  final void showDialog(String  title,String  content,boolean  isCancleBtn,String approve_title,DialogInterface.OnClickListener  approve_callback,Context context){
        // A null context returns before any builder is made, so no dialog is shown and no error is
        // raised.
        if(context==null){
            return;
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        TextView  tv=buildText(TextUtils.isEmpty(title)?"提示":title,context);
        tv.setTextSize(20f);
        // The title gets top padding only; the body below gets top and bottom padding and 3.4
        // extra pixels of line spacing.
        tv.setPadding(0,20,0,0);
        builder.setCustomTitle(tv);

        TextView  text=buildText(content,context);
        text.setPadding(0,20,0,20);
        text.setTextSize(20f);
        text.setLineSpacing(3.4f, 1.0f);
        builder.setView(text);
        // The cancel button has no listener, so tapping it only closes the dialog.
        if(isCancleBtn){
            builder.setNegativeButton("取消",null);
        }
        // A null approve_callback still gives a working button that just dismisses the dialog.
        builder.setPositiveButton(approve_title,approve_callback);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }



    public static  final  void ShowDialog(String  title,String  text,String cancel_title,DialogInterface.OnClickListener cancel_click,String approve_title,DialogInterface.OnClickListener approve_callback,Context context){
    	// Delegates with a null key listener, which the full overload then skips.
    	DialogUtils.ShowDialog(title, text, cancel_title, cancel_click, approve_title, approve_callback, context, null);
    }
    public static  final  void ShowDialog(String  title,String  text,String cancel_title,DialogInterface.OnClickListener cancel_click,String approve_title,DialogInterface.OnClickListener approve_callback,Context context,DialogInterface.OnKeyListener keyListener){

        if(context==null){
            return;
        }
        // Unlike showDialog, this builder always adds both a negative and a positive button, with
        // the caller's labels and listeners.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);


        TextView  tv=buildText(TextUtils.isEmpty(title)?"提示":title,context);
        tv.setTextSize(20f);
        tv.setPadding(0,20,0,0);
        builder.setCustomTitle(tv);

        TextView  text_=buildText(text,context);
        text_.setPadding(0,20,0,20);
        text_.setTextSize(20f);
        text_.setLineSpacing(3.4f, 1.0f);
        builder.setView(text_);

        //设置取消按钮
        builder.setNegativeButton(cancel_title,cancel_click);

        //设置确定按钮
        builder.setPositiveButton(approve_title,approve_callback);

        if(null != keyListener){
        	builder.setOnKeyListener(keyListener);
        }
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }

    public static TextView buildText(String text,Context  context){

        TextView  tv=new TextView(context);
        // Full width and wrapping height with centered text; callers set size, padding and spacing
        // afterwards.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setLayoutParams(params);
        return tv;
    }
    
    /**
     * 对话框生成类
     * eg: 生成对话框并设置按钮监听 
     */
    public static void dialogBuilder(Activity instance,String title,String message, final DialogCallBack callBack){
    	// Uses setTitle and setMessage rather than custom TextViews, so this dialog keeps the
    	// default dialog styling.
    	AlertDialog.Builder  dialog=new  AlertDialog.Builder(instance);
    	dialog.setMessage(message);
    	dialog.setTitle(title);
    	
    	dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses first, then calls callBack, which must be non-null or the confirm tap
				// throws.
				dialog.dismiss();
				callBack.callBack();
			}
		});
    	
    	dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only dismisses; the callback is not told.
				dialog.dismiss();
			}
		});
    	
    	dialog.create().show();
    }
    
    /**
     * 对话框回调类 
     */
    public interface DialogCallBack{
    	
    	/**
    	 * 对话框点击确定 回调函数
    	 */
    	public void callBack();
    }
}
