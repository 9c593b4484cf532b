/*
 * Shows either a delete action or a report action, chosen by type, along with a cancel action.
 * showDialog makes the delete row visible only when type is "1", and shows the report row
 * otherwise. Delete and report taps go to the PromptListener and leave the dialog open. Cancel and
 * the outside area dismiss the dialog.
 */
package com.km.app.comment.view.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;

public class PromptDialog extends BaseDialog {

    public final String deleteType = "1";
    public final String reportType = "2";

    @BindView(R.id.tv_delete)
    TextView delete;
    @BindView(R.id.tv_report)
    TextView report;

    private String type;

    private PromptListener listener;

    public PromptDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected View createDialogView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.delete_report_layout,null);
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Any type other than "1", including null, shows the report row.
        if("1".equals(type)){
            delete.setVisibility(View.VISIBLE);
            report.setVisibility(View.GONE);

        }else{
            delete.setVisibility(View.GONE);
            report.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @OnClick({R.id.tv_delete,R.id.tv_report,R.id.tv_cancel,R.id.view_outside})
    protected void onClick(View view){
        switch (view.getId()){
            // Nothing here dismisses the dialog after onDelete or onReport.
            case R.id.tv_delete:
                if(listener!=null){
                    listener.onDelete();
                }
                break;
            case R.id.tv_report:
                if(listener!=null){
                    listener.onReport();
                }
                break;
            // tv_cancel and view_outside both reach this branch.
            default:
                dismissDialog();
                break;
        }

    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    public interface PromptListener {
        void onDelete();
        void onReport();
    }

}
