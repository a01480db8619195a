/*
 * Fills a two-column grid with one cell per name in the activity_000_classes array. onCreate runs
 * the base setup first, then finds the recycler, gives it a column grid manager and hands a
 * ScreenAdapter the same names. Each bound cell turns its name into a component under this package
 * and takes its text from that activity's manifest label. Tapping the cell opens the component
 * through Navigator, so the interstitial's callback does the start.
 */
package com.mivorio.dev680484.app766367;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is a grid of the app's screens (activity_000_classes), each cell
 * labelled as the manifest labels that activity and opening it when tapped.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private static final int COLUMNS = 2;

    protected RecyclerView recyclerView;

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeActivity calls setupLayout, which sets the content view, so findViewById for
        // the recycler can only find it after this line.
        initializeActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Names in the array are relative to the package, as IndexResolver also expects. A
            // name Foo becomes the class package.Foo.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
            CharSequence label;
            try {
                label = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // A name the manifest does not declare shows the raw name as its label instead of
                // failing the bind. The click still targets that component.
                label = classNames[position];
            }
            ((TextView) holder.itemView).setText(label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same component built for the label is the one started, so label and
                    // target always agree.
                    Navigator.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
