/*
 * Lists ready-made greetings grouped under section headers, both taken from string resources, in a
 * HeaderListView. Tapping a row opens AddText with that greeting as "extra_text", under request
 * code 1. If AddText returns OK with a "Text" extra, that same intent is passed back to this
 * screen's caller and the screen closes. MyAdapter works out every section index from the
 * insertion order of mLinkedHashMap.
 */
package com.fennevo.photowriteplus.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.applidium.headerlistview.SectionAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import java.util.LinkedHashMap;

public class Greetings extends AppCompatActivity {
    public static String TAG = "Greetings";
    LinearLayout back;
    HeaderListView list;
    String[] sections;
    MyAdapter adapter;
    /**
     * LinkedHashMap keeps insertion order, so section index n is the n-th key put into it. If two
     * titles in R.array.section were equal, the later put would replace the earlier one and one
     * fewer section would show.
     */
    LinkedHashMap<String, String[]> mLinkedHashMap;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= 19) {
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }
        adView = (AdView) this.findViewById(R.id.adMob);
        if (Utilities.isConnectionAvailable(this)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        back = (LinearLayout) findViewById(R.id.back);
        list = (HeaderListView) findViewById(R.id.list);
        // R.array.section needs at least five entries. Indices 0 to 4 are paired with the five
        // greeting arrays in this order.
        sections = getResources().getStringArray(R.array.section);
        mLinkedHashMap = new LinkedHashMap<String, String[]>();
        mLinkedHashMap.put(sections[0], getResources().getStringArray(R.array.newyear));
        mLinkedHashMap.put(sections[1], getResources().getStringArray(R.array.valentines));
        mLinkedHashMap.put(sections[2], getResources().getStringArray(R.array.mothers));
        mLinkedHashMap.put(sections[3], getResources().getStringArray(R.array.fathers));
        mLinkedHashMap.put(sections[4], getResources().getStringArray(R.array.friendship));
        adapter = new MyAdapter();
        list.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onRowItemClick. Without a
        // "Text" extra the screen stays open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("Text")) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    public class MyAdapter extends SectionAdapter {
        @Override
        public int numberOfSections() {
            // Counts the keys by copying the key set into a new array; this copying is repeated by
            // each lookup in this adapter.
            return mLinkedHashMap.keySet().toArray().length;
        }

        @Override
        public int numberOfRows(int section) {
            int length = 0;
            // A negative section gives zero rows. For example, section 2 is the third key and
            // returns the length of the mothers array.
            if (section >= 0) {
                String key = (String) mLinkedHashMap.keySet().toArray()[section];
                String[] array = mLinkedHashMap.get(key);
                length = array.length;
            }
            return length;
        }

        @Override
        public Object getRowItem(int section, int row) {
            String key = (String) mLinkedHashMap.keySet().toArray()[section]; // key of Hash map
            String[] array = mLinkedHashMap.get(key); //Value of mHash Map
            return array[row];
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            // The root of simple_list_item_1 is a TextView, which is why the row view is cast
            // directly below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(getResources().getLayout(android.R.layout.simple_list_item_1), null);
            }
            String key = (String) mLinkedHashMap.keySet().toArray()[section]; // key of Hash map
            String[] array = mLinkedHashMap.get(key); //Value of mHash Map
            ((TextView) convertView).setText(array[row]);
            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(getResources().getLayout(android.R.layout.simple_list_item_1), null);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) mLinkedHashMap.keySet().toArray()[section]);
            ((TextView) convertView.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
            convertView.setBackgroundColor(getResources().getColor(R.color.deepblue));
            return convertView;
        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            // The tapped row's greeting text is sent to AddText, along with the heading the screen
            // should show.
            super.onRowItemClick(parent, view, section, row, id);

            String key = (String) mLinkedHashMap.keySet().toArray()[section]; // key of Hash map
            String[] array = mLinkedHashMap.get(key); //Value of mHash Map
            Intent in = new Intent(Greetings.this, AddText.class);
            in.putExtra("extra_text", array[row]);
            in.putExtra("heading", "Add Greeting");
            startActivityForResult(in, 1);
        }
    }

}
