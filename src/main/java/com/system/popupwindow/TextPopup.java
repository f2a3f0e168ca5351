/*
 * Shows a two-row popup with three caller-supplied texts, whose closing behaviour depends on the
 * dismiss flag passed to the constructor. setTexts inflates the layout and fills the texts during
 * construction, after which setButtonListeners wires the two rows. The second row always dismisses
 * before its listener runs, while the first row dismisses only when the flag is set.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextPopup extends BasePopup{

    private LinearLayout firstRow,secondRow;
    boolean autoDismiss;
    public TextPopup(Activity context,boolean dismiss,String firstText,String secondText,String thirdText) {
        super(context);
        // The flag must be set before setTexts runs, because setTexts reads it to decide whether
        // to call setCancelable.
        autoDismiss = dismiss;
        setTexts(firstText, secondText, thirdText);
    }

    @Override
    protected boolean isOutsideTouchable() {
        return true;
    }
    
    public void setButtonListeners(final View.OnClickListener firstListener,final View.OnClickListener secondListener){
        firstRow.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(autoDismiss){
                    dismiss();
                }
                if(firstListener != null){
                    firstListener.onClick(view);
                }
            }
        });
        
        secondRow.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
                if(secondListener != null){
                    secondListener.onClick(view);
                }
            }
        });
    }

    @Override
    protected void onShow() {
        
    }

    @Override
    protected void onDismiss() {
        
    }
    
    public void setTexts(String firstText,String secondText,String thirdText){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.text_popup, null);
        // secondRow is the select_order layout and firstRow is the body layout. The three text
        // views are filled here and not kept as fields, so changing their texts means calling
        // setTexts again, which inflates a new view.
        secondRow = (LinearLayout)view.findViewById(R.id.select_order);
        firstRow = (LinearLayout)view.findViewById(R.id.body);
        TextView firstTextView = (TextView)view.findViewById(R.id.select_first);
        TextView secondTextView = (TextView)view.findViewById(R.id.select_second);
        TextView thirdTextView = (TextView)view.findViewById(R.id.select_third);
        firstTextView.setText(firstText);
        secondTextView.setText(secondText);
        thirdTextView.setText(thirdText);
        // With the flag off, setCancelable is not called here, so the cancelable setting is left
        // as the base popup has it.
        if(autoDismiss){
            setCancelable(true);            
        }
        setContentView(view);
    }

}
