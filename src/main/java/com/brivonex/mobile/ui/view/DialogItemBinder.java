/*
 * Binds one row of the option dialog's list. It colours the label with the owner's selected colour
 * or the normal colour resource, and shows the select icon only on the selected row.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

final class DialogItemBinder extends PassThroughBinder {
    final OptionDialog owner;

    DialogItemBinder(OptionDialog dialog) {
        this.owner = dialog;
    }

    public final void bindView(View view, Object bind, int position) {
        // The row comes from owner.items by position, not from bind, so the adapter must be
        // showing that same list.
        DataMap map = (DataMap) owner.items.get(position);
        TextView dialogLabel = (TextView) view.findViewById(R.id.dialog_label);
        ImageView dialogIcon = (ImageView) view.findViewById(R.id.dialog_select_icon);
        final boolean selected = map.getBoolean("DIALOG_ISSELECTED");
        int color = selected ? owner.selectedColor : owner.context.getResources().getColor(R.color.dialog_test_normal);
        dialogLabel.setTextColor(color);
        dialogIcon.setImageResource(map.getInt("DIALOG_SELECT_ICON"));
        dialogIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
