/*
 * Home-page model holding up to nine optional board beans and turning the non-null ones into an
 * ordered list for display. getBoardList builds a new list on each call, so changing that list
 * leaves the bean's fields untouched. The getters and setters give direct access to each board.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;
import com.calsalia.app.turbo.repository.bean.boardbean.BannerBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.BoardBaseBean;
import com.calsalia.app.turbo.repository.bean.boardbean.ConsultBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.DashboardBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.MakeMoneyBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.ScoreBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.ServiceBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.SignInBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.ToDoBoardBean;
import com.calsalia.app.turbo.repository.bean.boardbean.WageBoardBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean extends BaseBean {
    /**
     * Each board is null when absent; getBoardList skips null ones rather than failing.
     */
    public BannerBoardBean bannerBoardBean;
    public ConsultBoardBean consultBoardBean;
    public DashboardBoardBean dashboardBoardBean;
    public MakeMoneyBoardBean makeMoneyBoardBean;
    public ScoreBoardBean scoreBoardBean;
    public ServiceBoardBean serviceBoardBean;
    public SignInBoardBean signInBoardBean;
    public ToDoBoardBean toDoBoardBean;
    public WageBoardBean wageBoardBean;

    /**
     * 获取bannerBoardBean
     *
     * @return bannerBoardBean
     */
    public BannerBoardBean getBannerBoardBean() {
        return bannerBoardBean;
    }

    /**
     * 获取板块list
     *
     * @return board list
     */
    public List<BoardBaseBean> getBoardList() {

        // A fresh list is built on every call, and it is empty, never null, when every board is
        // null.
        List<BoardBaseBean> boardList = new ArrayList<>();

        // The order of these checks fixes the display order: sign-in, service, dashboard, banner,
        // to-do, wage, score, make-money, consult. If only banner and wage are set, the result is
        // banner then wage, even though banner is declared first among the fields.
        if (isBoardAvailable(signInBoardBean)) {
            boardList.add(signInBoardBean);
        }
        if (isBoardAvailable(serviceBoardBean)) {
            boardList.add(serviceBoardBean);
        }

        if (isBoardAvailable(dashboardBoardBean)) {
            boardList.add(dashboardBoardBean);
        }

        if (isBoardAvailable(bannerBoardBean)) {
            boardList.add(bannerBoardBean);
        }

        if (isBoardAvailable(toDoBoardBean)) {
            boardList.add(toDoBoardBean);
        }

        if (isBoardAvailable(wageBoardBean)) {
            boardList.add(wageBoardBean);
        }


        if (isBoardAvailable(scoreBoardBean)) {
            boardList.add(scoreBoardBean);
        }

        if (isBoardAvailable(makeMoneyBoardBean)) {
            boardList.add(makeMoneyBoardBean);
        }

        if (isBoardAvailable(consultBoardBean)) {
            boardList.add(consultBoardBean);
        }
        // Holds at most nine entries, one per board field.
        return boardList;

    }

    /**
     * 获取ConsultBoardBean
     *
     * @return ConsultBoardBean
     */
    public ConsultBoardBean getConsultBoardBean() {
        return consultBoardBean;
    }

    /**
     * 获取DashboardBoardBean
     *
     * @return DashboardBoardBean
     */
    public DashboardBoardBean getDashboardBoardBean() {
        return dashboardBoardBean;
    }

    /**
     * 获取MakeMoneyBoardBean
     *
     * @return MakeMoneyBoardBean
     */
    public MakeMoneyBoardBean getMakeMoneyBoardBean() {
        return makeMoneyBoardBean;
    }

    /**
     * 获取ScoreBoardBean
     *
     * @return ScoreBoardBean
     */
    public ScoreBoardBean getScoreBoardBean() {
        return scoreBoardBean;
    }

    /**
     * 获取ServiceBoardBean
     *
     * @return ServiceBoardBean
     */
    public ServiceBoardBean getServiceBoardBean() {
        return serviceBoardBean;
    }

    /**
     * 获取SignInBoardBean
     *
     * @return SignInBoardBean
     */
    public SignInBoardBean getSignInBoardBean() {
        return signInBoardBean;
    }

    /**
     * 获取ToDoBoardBean
     *
     * @return ToDoBoardBean
     */
    public ToDoBoardBean getToDoBoardBean() {
        return toDoBoardBean;
    }

    /**
     * 获取WageBoardBean
     *
     * @return WageBoardBean
     */
    public WageBoardBean getWageBoardBean() {
        return wageBoardBean;
    }

    /**
     * 设置bannerBoardBean
     */
    public void setBannerBoardBean(BannerBoardBean bannerBoardBean) {
        this.bannerBoardBean = bannerBoardBean;
    }

    /**
     * 设置ConsultBoardBean
     */
    public void setConsultBoardBean(ConsultBoardBean consultBoardBean) {
        this.consultBoardBean = consultBoardBean;
    }

    /**
     * 设置DashboardBoardBean
     */
    public void setDashboardBoardBean(DashboardBoardBean dashboardBoardBean) {
        this.dashboardBoardBean = dashboardBoardBean;
    }

    /**
     * 设置MakeMoneyBoardBean
     */
    public void setMakeMoneyBoardBean(MakeMoneyBoardBean makeMoneyBoardBean) {
        this.makeMoneyBoardBean = makeMoneyBoardBean;
    }

    /**
     * 设置ScoreBoardBean
     */
    public void setScoreBoardBean(ScoreBoardBean scoreBoardBean) {
        this.scoreBoardBean = scoreBoardBean;
    }

    /**
     * 设置ServiceBoardBean
     */
    public void setServiceBoardBean(ServiceBoardBean serviceBoardBean) {
        this.serviceBoardBean = serviceBoardBean;
    }

    /**
     * 设置SignInBoardBean
     */
    public void setSignInBoardBean(SignInBoardBean signInBoardBean) {
        this.signInBoardBean = signInBoardBean;
    }

    /**
     * 设置ToDoBoardBean
     */
    public void setToDoBoardBean(ToDoBoardBean toDoBoardBean) {
        this.toDoBoardBean = toDoBoardBean;
    }

    /**
     * 设置WageBoardBean
     */
    public void setWageBoardBean(WageBoardBean wageBoardBean) {
        this.wageBoardBean = wageBoardBean;
    }

    /**
     * 检验board
     */
    private boolean isBoardAvailable(BoardBaseBean boardBaseBean) {
        // Only a null check; no other property of the board is inspected.
        return !(null == (boardBaseBean));
    }

}
