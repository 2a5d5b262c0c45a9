/*
 * Callback that receives the date a user selected.
 */
package com.brilazo.yunkandian.view;

import java.util.Date;

public interface DateSelectListener {

    void onDateSelected(Date date);

}
