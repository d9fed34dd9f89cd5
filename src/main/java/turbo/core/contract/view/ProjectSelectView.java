package turbo.core.contract.view;

import com.calsalia.app.turbo.repository.bean.ProjectInfo;

import java.util.List;

/**
 * The project picker as its presenter sees it.
 */
public interface ProjectSelectView {

    /** json: the menu list as JSON. */
    void onGetMenuComplete(String json);

    /** responseType: a HttpConstant.ResponseType number. */
    void onGetMenuFailure(int responseType);

    /** isFirst: the first page (refresh); datas: every project loaded so far. */
    void onGetProjectComplete(boolean isFirst, List<ProjectInfo> datas);

    void onGetProjectFail(boolean isFirst);
}
