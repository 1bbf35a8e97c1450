/*
 * Builds a dialog that lists the region names of AddressBean items with one row checked, an
 * optional title and one cancel-style button. The builder setters only store values; create()
 * loads the layout and wires everything, so setSingleChoiceItems must be called with a non-null
 * list before create(). Item clicks pass the clicked index to the caller's listener without
 * dismissing. The button dismisses first, then calls its listener with BUTTON_NEGATIVE.
 */
package com.evvovio.appplatform.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.sell.bean.AddressBean;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表对话框(选择省、市、区)
 */
public class SingleChoiceDialog extends Dialog {

    public SingleChoiceDialog(Activity activity) {
        super(activity, R.style.CustomDialogStyle);
    }

    /**
     * 对话框构造器
     */
    public static class Builder {
        private final Activity activity;
        private String title;
        private List<AddressBean> items;
        /**
         * Index to preselect; out-of-range values such as -1 leave nothing checked.
         */
        private int checkedItem;
        private DialogInterface.OnClickListener itemListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSingleChoiceItems(List<AddressBean> items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public SingleChoiceDialog create() {
            final SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
            dialog.setContentView(R.layout.dialog_single_choice);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            // A null title hides the title view instead of showing an empty row.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            // Only region names are shown; the positions passed to the listener index into the
            // same list the caller supplied.
            List<String> names = new ArrayList<String>();
            for (AddressBean bean : items) {
                names.add(bean.getRegion_name());
            }
            ListView listView = (ListView) dialog.findViewById(R.id.listView);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
            // Also scrolls the list so the preselected row is in view.
            if (checkedItem >= 0 && checkedItem < names.size()) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemListener != null) {
                        // The dialog stays open; the listener decides whether to dismiss it.
                        itemListener.onClick(dialog, position);
                    }
                }
            });
            Button negative = (Button) dialog.findViewById(R.id.negativeButton);
            // The button is shown even without negativeText, just with no label.
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback runs, so the listener sees a closed dialog.
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
