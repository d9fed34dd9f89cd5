/*
 * Shows a paged, pull-to-refresh list of projects, lets the user pick one, and on submit requests
 * the menu for the picked project before routing to the main activity. The presenter loads pages
 * and reports back through onGetProjectComplete or onGetProjectFail, while presenter.projectData
 * decides whether more pages exist. A tap saves the project in ProjectStore at once and re-marks
 * the rows. Submit reads that saved project, posts a ProjectChangeEvent when the presenter reports
 * a change, and asks for the menu. A menu result in onGetMenuComplete opens the main activity and
 * closes this screen.
 */
package com.calsalia.app.turbo.business.project;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vendor.analytics.sdk.core.event.StatisticsAgent;

import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.base.BaseApplication;
import com.calsalia.app.turbo.base.ui.BaseActivity;
import com.calsalia.app.turbo.common.ILoginService;
import com.calsalia.app.turbo.common.IProjectService;
import com.calsalia.app.turbo.event.ProjectChangeEvent;
import com.calsalia.app.turbo.repository.bean.ProjectData;
import com.calsalia.app.turbo.repository.bean.ProjectInfo;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import turbo.core.base.util.ToastHelper;
import turbo.core.business.project.adapter.ProjectSelectAdapter;
import turbo.core.contract.presenter.ProjectSelectCallback;
import turbo.core.contract.presenter.ProjectSelectPresenter;
import turbo.core.contract.view.ProjectSelectView;
import lib.mobile.app.core.data.store.ProjectStore;
import turbo.core.data.remote.ApiService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectSelectActivity extends BaseActivity<ProjectSelectPresenter> implements ProjectSelectView, View.OnClickListener {

    /**
     * Id of the selected project, used to mark rows as they load and updated on each tap; -1 when
     * the extras lack key_project_id, which also hides the back controls.
     */
    public int projectId;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public LinearLayoutManager layoutManager;
    public ProjectSelectAdapter adapter;
    public Button submitButton;

    public TextView titleView;
    public View backView;
    public View tvBackView;
    /**
     * Not used for any decision here; it is only passed on to the main activity as
     * flag_is_change_project in onGetMenuComplete.
     */
    public boolean changeProject;

    @Override
    public void doStatics() {
        super.doStatics();
        StatisticsAgent.onEvent("Enter_ProjectListPage", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_select;
    }

    @Override
    public void initData() {
        // false asks for a fresh load, the same call a pull-to-refresh makes.
        presenter.loadProjects(false);
    }

    @Override
    public void initParams(Bundle extras) {
        super.initParams(extras);
        setPresenter(new ProjectSelectPresenter(this, this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing key yields -1, the value initViews treats as having no current project.
            projectId = bundle.getInt("key_project_id", -1);
            changeProject = bundle.getBoolean("flag_is_change_project", false);
        }
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                ProjectData data = presenter.projectData;
                // Before any page has arrived there is no ProjectData, so more pages are assumed
                // and a load is attempted.
                boolean hasMore = (data != null) ? data.isHasNextPage() : true;
                if (hasMore) {
                    presenter.loadProjects(true);
                } else {
                    // Nothing left to fetch, so the load-more spinner is closed after a 500 ms
                    // delay instead of a request being sent.
                    refreshLayout.finishLoadMore(500);
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                presenter.loadProjects(false);
            }
        });
        submitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        tvBackView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        // The divider is read through the application context; a null drawable throws at once
        // rather than adding a decoration with nothing to draw.
        Drawable drawable = BaseApplication.getAppContext().getResources().getDrawable(R.drawable.adapter_item_divider);
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);

        // Every row tap is routed to onProjectItemSelected.
        adapter = new ProjectSelectAdapter(context, this::onProjectItemSelected);
        recyclerView.setAdapter(adapter);

        submitButton = findViewById(R.id.btn_submit);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.prompt_enter_project));
        backView = findViewById(R.id.iv_back);
        tvBackView = findViewById(R.id.tv_back);

        // With no current project the back controls are hidden, so leaving requires picking a
        // project and submitting.
        if (projectId == -1) {
            backView.setVisibility(View.GONE);
            tvBackView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            tvBackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Submit uses the project saved on tap, not the adapter's selection flags; with
            // nothing saved it shows a toast and stops.
            ProjectInfo info = ProjectStore.getInstance().getProject();
            if (info == null) {
                ToastHelper.show(getContext(), "\u8bf7\u5148\u9009\u62e9\u9879\u76ee");
                return;
            }
            // Only a change reported by the presenter re-saves the project and notifies listeners,
            // with the tag turbo_native_change_project_cb.
            if (presenter.isProjectChanged()) {
                ProjectStore.getInstance().setProject(info);
                EventBus.getDefault().post(new ProjectChangeEvent(info, "turbo_native_change_project_cb"));
            }
            // The access token gets a "Bearer " prefix; the project is then read back through
            // IProjectService, and if that is null no menu request is made and the screen stays.
            String token = "Bearer " + ARouter.getInstance().navigation(ILoginService.class).getAccessToken();
            ProjectInfo current = ARouter.getInstance().navigation(IProjectService.class).getProject();
            if (current != null) {
                // The response is handed to the presenter through ProjectSelectCallback.
                ApiService.INSTANCE.getMenu(token, current.getId(), new ProjectSelectCallback(presenter));
            }
        } else if (view.getId() == R.id.iv_back || view.getId() == R.id.tv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onGetMenuComplete(String json) {
        Bundle bundle = new Bundle();
        // Null or empty JSON leaves key_tab_json out, so the main activity then receives only the
        // change flag.
        if (!TextUtils.isEmpty(json)) {
            bundle.putString("key_tab_json", json);
        }
        bundle.putBoolean("flag_is_change_project", changeProject);
        Postcard postcard = ARouter.getInstance().build("/main/main_activity");
        postcard.with(bundle);
        postcard.navigation();

        // Closing here keeps the selection screen off the back stack once the main activity opens.
        finish();
    }

    /**
     * A menu failure is ignored on this screen: no message, no navigation.
     */
    @Override
    public void onGetMenuFailure(int responseType) {
    }

    @Override
    public void onGetProjectComplete(boolean isFirst, List<ProjectInfo> datas) {
        // isFirst picks which indicator to close: refresh for a first load, load-more for a later
        // page.
        if (isFirst) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        if (datas != null && datas.size() > 0) {
            for (ProjectInfo data : datas) {
                if (data != null) {
                    // A row is selected only when its id equals projectId; with projectId 7, rows
                    // with id 7 are marked and all others cleared, and with -1 none are marked.
                    data.setSelect(projectId == data.getId());
                }
            }
        }

        if (datas != null && datas.size() > 0) {
            // A null or empty result leaves the previous rows shown; otherwise the adapter's list
            // is replaced by this one.
            adapter.projects = datas;
            adapter.notifyDataSetChanged();
        }

        // As in onLoadMore, missing page data counts as more pages available, so load-more stays
        // enabled.
        ProjectData pData = presenter.projectData;
        boolean hasMore = (pData != null) ? pData.isHasNextPage() : true;
        if (!hasMore) {
            // last page reached: stop offering load-more
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onGetProjectFail(boolean isFirst) {
        if (isFirst) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // dismissLoading also closes both indicators, covering a failure while neither callback
        // path matches.
        this.dismissLoading();
    }

    /**
     * The choice is saved at once on tap, before submit. Rows are then marked by equals, not by
     * id; a later refresh or page marks the tapped project by its id.
     */
    public void onProjectItemSelected(final ProjectInfo project) {
        ProjectStore.getInstance().setProject(project);
        projectId = project.getId();
        List<ProjectInfo> projects = adapter.projects;
        // With no rows loaded the store and projectId are still updated; only the re-marking is
        // skipped.
        if (projects != null && projects.size() > 0) {
            for (ProjectInfo item : projects) {
                item.setSelect(project.equals(item));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Both indicators are closed, whichever one is active.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
