/*
 * Confirm button for the booking phone number. It checks that the field is not empty and passes
 * PhoneValidator, then saves the number and starts OrderSubmitThread behind a progress dialog. A
 * failed check shows a toast and submits nothing.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.util.PhoneValidator;
import com.pellabex.android.db.dao.ConfigDao;

/**
 * “机票预订”电话输入“确认”按钮.
 */
final class PhoneConfirmClickListener implements View.OnClickListener {
    private DomesticNextController controller;
    
    PhoneConfirmClickListener(DomesticNextController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        if ("".equals(controller.passengerPhoneField.getText().toString().trim())) {
            Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_passenger_no_phone), Toast.LENGTH_LONG).show();
        } else
        // 简单验证手机号码格式.
        if (!PhoneValidator.isValid(controller.passengerPhoneField.getText().toString().trim())) {
            Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_passenger_invalid_phone), Toast.LENGTH_LONG).show();
        } else {
            // 保存电话号码到配置. Always, so that OrderSubmitThread sends the number now typed.
            ConfigDao configDao = new ConfigDao(controller.getApplicationContext());
            // Single quotes are doubled to keep the value a valid SQL string literal. The
            // statement has no WHERE, so every config row gets it, and it stores the raw text
            // rather than the trimmed text validated above.
            configDao.execute("UPDATE config SET updateTime='" + controller.passengerPhoneField.getText().toString().replace("'", "''") + "'");
            // The dialog is shown before the thread starts, so it is already up when the thread's
            // posted task runs.
            controller.progressDialog.show();
            // 启动订票步骤线程.
            new OrderSubmitThread(controller).start();
        } 
    }
}
