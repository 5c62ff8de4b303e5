/*
 * Builds a full-screen translucent dialog around a ListView of option rows, keeping several row
 * lists, each under an int key. putItems or addItems store DataMap rows for a key, and showItems
 * copies that key's rows into the shared items list, binds them through a FieldMappingAdapter with
 * DialogItemBinder and shows the dialog. setItemSelected marks rows and refreshes the list. Key
 * 134 serves as the main list for showMainItems, setItemName and disableMultiSelect.
 * OptionItemClickListener and MaskClickListener reach back into its package-private fields.
 */
package com.brivonex.mobile.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.util.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * use for dialog listview
 */
public final class OptionDialog {
    Dialog dialog;
    private ListView listView;
    Context context;
    private View headerView;
    private View maskView;
    private FieldMappingAdapter adapter;
    /**
     * Rows per key: each value is a List of DataMap holding DIALOG_NAME, DIALOG_ISSELECTED,
     * DIALOG_SELECT_ICON and DIALOG_ICON.
     */
    private Map itemsMap = new HashMap();
    /**
     * A Boolean per key. A missing or true entry makes selecting a row clear all the others, while
     * false lets rows be set one at a time.
     */
    private Map multiSelectMap = new HashMap();
    /**
     * Looked up by key first; the shared adapter is used only when no entry exists.
     */
    private Map adapterMap = new HashMap();
    /**
     * Rows shown by the shared adapter, which DialogItemBinder reads by position, so it is
     * refilled in place rather than replaced.
     */
    List items = new ArrayList();
    /**
     * Select icon stored into each new row; it stays 0 unless the context is a BaseActivity.
     */
    private int selectIcon = 0;
    int selectedColor = 0;
    /**
     * Key of the list last shown; row clicks select within this key.
     */
    int currentKey = 0;
    boolean itemClickable = true;
    ItemSelectListener itemSelectListener;

    public OptionDialog(Context _context) {
        this.context = _context;

        // The header, list and mask views all come from the layout set here, so setContentView
        // must come before the findViewById calls.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.system_array_dialog);

        headerView = dialog.findViewById(R.id.dialog_hear);
        // Only a BaseActivity context supplies the header colour, select icon and selected colour;
        // otherwise selectIcon and selectedColor stay 0.
        if (context instanceof BaseActivity) {
            headerView.setBackgroundColor(((BaseActivity) context).getActivityColor());
            final String menuType = ((BaseActivity) context).getActivityType();
            CheckUtils.isNull(menuType);
            selectIcon = RecommendViews.getMenuSmallFoodsIcon();
            selectedColor = RecommendViews.getMenuColor();
        }

        listView = (ListView) dialog.findViewById(R.id.dialog_listView);
        listView.setOnItemClickListener(new OptionItemClickListener(this));

        maskView = dialog.findViewById(R.id.dialog_mask);
        maskView.setOnClickListener(new MaskClickListener(this));
    }

    /**
     * The first call creates the shared adapter over items, mapping DIALOG_NAME to dialog_label
     * and DIALOG_ICON to dialog_icon. Later calls only notify it.
     */
    private void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        else {
            String[] arrays = {"DIALOG_NAME", "DIALOG_ICON"};
            adapter = new FieldMappingAdapter(context, items, R.layout.list_item_dialog, arrays, new int[]{R.id.dialog_label, R.id.dialog_icon});
            adapter.setViewBinder(new DialogItemBinder(this));
            listView.setAdapter(adapter);
        }
    }

    public final void disableMultiSelect() {
        // Lets rows of the main list be selected independently.
        multiSelectMap.put(134, false);
    }

    /**
     * Does nothing when the key has no rows. Without a per-key adapter, the row references are
     * copied into items, so edits to those DataMap objects show, but a list stored later needs
     * another call.
     */
    public final void showItems(int key) {
        currentKey = key;
        FieldMappingAdapter adapterTmp = (FieldMappingAdapter) adapterMap.get(key);
        List itemsTmp = (List) itemsMap.get(key);
        if (!CheckUtils.isEmpty(itemsTmp)) {
            if (adapterTmp != null) {
                listView.setAdapter(adapterTmp);
                adapterTmp.notifyDataSetChanged();
            }
            else {
                items.clear();
                items.addAll(itemsTmp);
                updateAdapter();
            }

            List listItems = (List) itemsMap.get(key);
            // Example: with the selected row at index 2 the selection is 2; with no selected row
            // among 5, it is 4.
            int selection = 0;
            if (!CheckUtils.isEmpty(listItems)) {
                // stops at the first selected item, otherwise ends on the last one
                for (int i = 0, size = listItems.size(); i < size; i++) {
                    DataMap map = (DataMap) listItems.get(i);
                    selection = i;
                    if (map.getBoolean("DIALOG_ISSELECTED")) {
                        break;
                    }
                }
            }

            // Lists longer than the column count get a fixed height of that many rows, and shorter
            // ones wrap. Example: 3 columns, itemHeight 55 and 8 items give 165 pixels.
            int column = RecommendViews.getGridColumnCount();
            LinearLayout.LayoutParams params;
            if (itemsTmp.size() > column) {
                int itemHeight = RecommendViews.getDimenPixels(R.dimen.change_city_height, 55.0F);
                params = new LinearLayout.LayoutParams(-1, column * itemHeight);
            }
            else {
                params = new LinearLayout.LayoutParams(-1, -2);
            }

            listView.setLayoutParams(params);
            listView.setSelection(selection);

            dialog.dismiss();
            dialog.show();
        }
    }

    public final void selectItem(int key, int selectIndex) {
        this.setItemSelected(key, selectIndex, true);
    }

    /**
     * Nothing happens when the key has no rows.
     */
    public final void setItemSelected(int key, int selectIndex, boolean selected) {
        List listItems = (List) itemsMap.get(key);
        if (!CheckUtils.isEmpty(listItems)) {
            try {
                Boolean isMulti = (Boolean) multiSelectMap.get(key);
                // A missing or true entry with selected set marks only selectIndex and clears the
                // rest. Example: index 1 of 3 rows gives false, true, false. Otherwise only the
                // row at selectIndex changes.
                if ((isMulti == null || isMulti != false) && selected) {
                    for (int i = 0, size = listItems.size(); i < size; i++) {
                        DataMap map = (DataMap) listItems.get(i);
                        map.put("DIALOG_ISSELECTED", selectIndex == i);
                    }
                }
                else {
                    DataMap map = (DataMap) listItems.get(selectIndex);
                    map.put("DIALOG_ISSELECTED", selected);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The shared adapter shows items, so the change appears there only when items holds
            // this key's DataMap objects, as after showItems for this key.
            FieldMappingAdapter adapterTmp = (FieldMappingAdapter) adapterMap.get(key);
            if (adapterTmp != null) {
                listView.setAdapter(adapterTmp);
                adapterTmp.notifyDataSetChanged();
            }
            else {
                updateAdapter();
            }
        }
    }

    /**
     * Renames a row of the main list (key 134) without refreshing the view. An out-of-range index
     * is silently ignored.
     */
    public final void setItemName(int selectIndex, Object value) {
        List listItems = (List) itemsMap.get(134);
        if (!CheckUtils.isEmpty(listItems)) {
            try {
                DataMap map = (DataMap) listItems.get(selectIndex);
                map.put("DIALOG_NAME", value);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Gives each row the same icon; a null array stores nothing.
     */
    public final void addItems(int key, String[] _items, int icon) {
        if (_items != null) {
            int[] icons = new int[_items.length];
            for (int i = 0; i < _items.length; i++)
                icons[i] = icon;
            putItems(key, _items, icons);
        }
    }

    /**
     * Replaces any rows already under the key with new unselected rows. icons must be at least as
     * long as _items, and each row takes selectIcon as it is at this call.
     */
    public final void putItems(int key, String[] _items, int[] icons) {
        List listItems = new ArrayList();
        for (int i = 0, size = _items.length; i < size; i++) {
            DataMap map = new DataMap();
            map.put("DIALOG_NAME", _items[i]);
            map.put("DIALOG_ISSELECTED", false);
            map.put("DIALOG_SELECT_ICON", selectIcon);
            map.put("DIALOG_ICON", icons[i]);
            listItems.add(map);
        }
        itemsMap.put(key, listItems);
    }

    public final void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Stores rows under the main key 134 and refreshes whichever adapter applies. Unlike showItems
     * it does not open the dialog, and when no adapter exists yet the list view is left untouched.
     */
    public final void showMainItems(String[] _items, int[] icons) {
        putItems(134, _items, icons);

        FieldMappingAdapter adapterTmp = (FieldMappingAdapter) adapterMap.get(134);
        if (adapterTmp != null) {
            adapterTmp.setItems((List) itemsMap.get(134));
            listView.setAdapter(adapterTmp);
            adapterTmp.notifyDataSetChanged();
        }
        else if (adapter != null) {
            List listItems = (List) itemsMap.get(134);
            items.clear();
            items.addAll(listItems);
            // The shared adapter stays on items, which DialogItemBinder reads by position.
            adapter.setItems(items);
            updateAdapter();
        }
    }

    public final void disableItemClick() {
        itemClickable = false;
    }
}
