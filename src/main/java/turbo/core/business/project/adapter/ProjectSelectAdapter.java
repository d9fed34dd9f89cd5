/*
 * Binds a list of projects to picker rows and forwards taps. Callers fill the public projects
 * list. onBindViewHolder reads the name, address and selected flag of each entry into the holder's
 * three text views, and each row's click hands that entry to the OnProjectSelectListener given at
 * construction.
 */
package turbo.core.business.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.repository.bean.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the project picker: name and address, the selected one marked. A tap hands the project to the
 * listener.
 */
public class ProjectSelectAdapter extends RecyclerView.Adapter<ProjectSelectAdapter.ProjectHolder> {

    public interface OnProjectSelectListener {
        void onProjectSelected(ProjectInfo project);
    }

    /**
     * Public and mutable, so callers replace or change it and must notify the adapter themselves.
     * getItemCount shows a null list as empty.
     */
    public List<ProjectInfo> projects = new ArrayList<>();

    private final LayoutInflater inflater;
    private final OnProjectSelectListener listener;

    public ProjectSelectAdapter(Context context, OnProjectSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProjectHolder(inflater.inflate(R.layout.adapter_project_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectHolder holder, int position) {
        final ProjectInfo project = projects.get(position);
        holder.name.setText(project.getName());
        String address = project.getAddress();
        holder.address.setText(address);
        // Rows without an address drop that line, so the name is not followed by a blank gap.
        holder.address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the check mark's space in the row when the project is not selected.
        holder.check.setVisibility(project.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(project.isSelect());
        // A new listener is set on every bind because holders are reused for other positions. It
        // captures this position's project.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProjectSelected(project);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    static class ProjectHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView check;

        ProjectHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_project_name);
            address = itemView.findViewById(R.id.tv_project_address);
            check = itemView.findViewById(R.id.tv_project_check);
        }
    }
}
