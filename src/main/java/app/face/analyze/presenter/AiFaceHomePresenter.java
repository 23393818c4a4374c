/*
 * Home-screen presenter contract: the fragment calls refresh on setup and again from initData, and
 * calls loadTodayData once.
 */
package app.face.analyze.presenter;

public interface AiFaceHomePresenter {
    void refresh();

    void loadTodayData();
}
