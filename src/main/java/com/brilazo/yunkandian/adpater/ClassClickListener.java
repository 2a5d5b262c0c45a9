/*
 * Row click handler that keeps a holder and the ClassInfo bound at that time; a click asks the
 * holder's adapter to remove that entry.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.member.ClassInfo;

class ClassClickListener implements View.OnClickListener {
    final ClassHolder holder;
    final ClassInfo info;

    ClassClickListener(ClassHolder classHolder, ClassInfo classInfo) {
        this.holder = classHolder;
        this.info = classInfo;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.removeItem(info);
    }
}
