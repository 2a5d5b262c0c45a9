package com.brilazo.yunkandian.view;

import java.util.Date;

/**
 * Receives a CalendarView selection: the range start, the range end and the date just tapped.
 */
public interface OnDateSelectListener {

    void onDateSelected(Date startDate, Date endDate, Date clickedDate);

}
