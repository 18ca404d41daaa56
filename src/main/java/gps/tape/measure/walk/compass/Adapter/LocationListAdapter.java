/*
 * Shows the tape/walk screen's segments in a RecyclerView, one item_current_list row per
 * MeasurementsModel. Each row shows the start coordinates from prevLat and prevLon, the end
 * coordinates from lat and lon, and then the time and length text. The adapter keeps and reads the
 * very list it was given, so whoever changes that list must notify the adapter afterwards.
 */
package gps.tape.measure.walk.compass.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import gps.tape.measure.walk.compass.Model.MeasurementsModel;
import gps.tape.measure.walk.compass.R;

/** The segment rows of the tape/walk screen: start, end, time and length of each segment. */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<MeasurementsModel> list;

    public LocationListAdapter(Activity activity, ArrayList<MeasurementsModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes false so the row only takes its layout params from parent; RecyclerView attaches
        // the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_current_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MeasurementsModel row = list.get(position);
        // String.valueOf prints the full double, for example 12.3456789, with no rounding.
        holder.tvSLat.setText(String.valueOf(row.prevLat));
        holder.tvSLong.setText(String.valueOf(row.prevLon));
        holder.tvELat.setText(String.valueOf(row.lat));
        holder.tvELong.setText(String.valueOf(row.lon));
        holder.tvTime.setText(row.time);
        holder.tvDistance.setText(row.distance);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvSLat, tvSLong, tvELat, tvELong, tvTime, tvDistance;

        Holder(View view) {
            super(view);
            tvSLat = view.findViewById(R.id.tvSLat);
            tvSLong = view.findViewById(R.id.tvSLong);
            tvELat = view.findViewById(R.id.tvELat);
            tvELong = view.findViewById(R.id.tvELong);
            tvTime = view.findViewById(R.id.tvTime);
            tvDistance = view.findViewById(R.id.tvDistance);
        }
    }
}
