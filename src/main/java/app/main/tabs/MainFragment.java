/*
 * Hosts the app's main screen: a row of tab buttons along the bottom and a content area where one
 * tab fragment is visible at a time. onCreateView builds the fixed tab list, turns it into menu
 * views, then shows the tab requested in the arguments. Each tab fragment is created by reflection
 * from its class name when first needed and cached in tabFragments by tab id. showTabFragment and
 * the click listener share currentTabId and that cache: switching hides the old fragment, shows
 * the new one and moves the checked state in the menu row.
 */
package app.main.tabs;

import app.face.analyze.ui.AiFaceFragment;
import app.frame.tab.FrameTabMenusManagerProxy;
import app.frame.tab.api.FrameTabMenusManager;
import app.log.LogUtil;
import app.log.ReflectUtil;
import app.me.ui.MeFragment;
import speculate.ui.SpeculateFragment;
import constellation.ui.ConstellationFragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.frame.bean.TabMenuItem;

import java.util.ArrayList;

public class MainFragment extends Fragment implements FrameTabMenusManager
{
    /**
     * Reset to false at the start of every tab click.
     */
    public boolean tabSwitching;
    /**
     * Bottom row that holds one child view per tab; null before onCreateView and after onDestroy.
     */
    public LinearLayout menuLayout = null;
    public ArrayList<TabMenuItem> tabMenuItems = null;
    /**
     * Id of the tab now shown; 0 means no tab has been shown yet, which is why real tab ids start
     * at 100.
     */
    public int currentTabId = 0;
    /**
     * Cache of tab fragments keyed by tab id, filled lazily by showTabFragment or the click
     * listener.
     */
    public SparseArray<PermissionFragment> tabFragments = null;

    /**
     * Called from onCreate, so the list and cache exist before onCreateView fills them.
     */
    public final void initFields()
    {
        tabMenuItems = new ArrayList<TabMenuItem>();
        currentTabId = 0;
        tabFragments = new SparseArray<PermissionFragment>();
    }

    /**
     * Adds four tabs (ids 100 to 400) and then, for type 0 tabs, reads the title and icon resource
     * ids from a throwaway instance of each fragment class. That instance is never added to the
     * screen; the one shown later is built separately by addTabFragment. Every call appends four
     * more items, so it is meant to run once per view creation.
     */
    public final void initTabMenuItems()
    {
        if (tabMenuItems == null)
        {
            tabMenuItems = new ArrayList<TabMenuItem>();
        }
        TabMenuItem item = new TabMenuItem();
        item.tabId = 100;
        item.tabFragmentClassName = AiFaceFragment.class.getName();
        item.tabType = 0;
        tabMenuItems.add(item);

        item = new TabMenuItem();
        item.tabId = 200;
        item.tabFragmentClassName = ConstellationFragment.class.getName();
        item.tabType = 0;
        tabMenuItems.add(item);

        item = new TabMenuItem();
        item.tabId = 300;
        item.tabFragmentClassName = SpeculateFragment.class.getName();
        item.tabType = 0;
        tabMenuItems.add(item);

        item = new TabMenuItem();
        item.tabId = 400;
        item.tabFragmentClassName = MeFragment.class.getName();
        item.tabType = 0;
        tabMenuItems.add(item);

        // Items that are null, fail to load or have an unknown type are dropped, so later code can
        // rely on type 0 items carrying valid title and icon ids.
        for (int index = 0; index < tabMenuItems.size(); index++)
        {
            TabMenuItem tabMenuItem = tabMenuItems.get(index);
            boolean error = false;
            if (tabMenuItem == null)
            {
                error = true;
                LogUtil.error("MainFragment", "initData tab menus error: item is null");
            }
            else
            {
                // Type 1 tabs are kept as they are, with no title or icon ids filled in.
                switch (tabMenuItem.tabType)
                {
                case 0:
                    try
                    {
                        Class<?> cls = Class.forName(tabMenuItem.tabFragmentClassName);
                        PermissionFragment tabFragment = (PermissionFragment) ReflectUtil.newInstance(
                            cls, (Object[]) null);
                        tabMenuItem.tabNameResId = tabFragment.getTitleId();
                        tabMenuItem.tabIconResId = tabFragment.getTabIconId();
                    }
                    catch (Exception e)
                    {
                        error = true;
                        LogUtil.error("MainFragment", "initData tab menus error, tabType: "
                            + tabMenuItem.tabType);
                        LogUtil.error("MainFragment", "initData tab menus error: " + e.getMessage());
                    }
                    break;
                case 1:
                    break;
                default:
                    error = true;
                    LogUtil.error("MainFragment", "initData tab menus error: unknown tab type");
                    break;
                }
            }
            if (error)
            {
                // Stepping index back after removing keeps the loop from skipping the item that
                // slid into this slot; for example removing index 1 of four moves the old index 2
                // to 1, which the next pass then reads.
                tabMenuItems.remove(index);
                index--;
            }
        }
    }

    // 恢复目标Tab页
    public final void restoreCurrentTab()
    {
        // The "TabId" argument is read as 0 when it is missing, and 0 falls back to the first tab,
        // id 100; an id not in the list is logged and ignored by showTabFragment.
        int tabId = 0;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tabId = bundle.getInt("TabId");
        }
        if (tabId == 0)
        {
            showTabFragment(100);
        }
        else
        {
            showTabFragment(tabId);
        }
        String message = "onCreateView created. tabId:" + ((tabId == 0) ? 100 : tabId);
        LogUtil.error("MainFragment", message);
    }

    /**
     * Linear search returning the first item with a matching id, or null when none matches or the
     * list is empty.
     */
    public final TabMenuItem findTabMenuItem(int tabId)
    {
        TabMenuItem result = null;
        if (tabMenuItems == null || tabMenuItems.size() == 0)
        {
            LogUtil.error("MainFragment", "get tab menu item by tabId error: mTabMenuItems is null");
        }
        else
        {
            for (TabMenuItem tempItem : tabMenuItems)
            {
                if (tempItem != null && tempItem.tabId == tabId)
                {
                    result = tempItem;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initFields();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState)
    {
        // 布局初始化
        View rootView = inflater.inflate(R.layout.fragment_main, null);

        // FrameMenu初始化
        menuLayout = rootView.findViewById(R.id.ll_frame_menu);

        // 数据初始化放在这
        initTabMenuItems();

        // 实例化tabMenuItems
        addMenuItemViews(tabMenuItems);

        // 恢复Tab
        restoreCurrentTab();

        FrameTabMenusManagerProxy.getInstance().setManager(this);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Drops the proxy's link to this fragment so other code stops routing tab requests here
        // after destruction.
        FrameTabMenusManagerProxy.release();

        menuLayout = null;
        if (tabMenuItems != null)
        {
            tabMenuItems.clear();
            tabMenuItems = null;
        }
        if (tabFragments != null)
        {
            tabFragments.clear();
            tabFragments = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Lets the visible tab react to the host pausing, the same callback it gets when another
        // tab replaces it.
        if (currentTabId != 0)
        {
            if (tabFragments != null && tabFragments.get(currentTabId) != null)
            {
                tabFragments.get(currentTabId).onTabPause();
            }
        }
    }

    @Override
    public void onResume()
    {
        // On resume the visible tab reloads its data; posting to menuLayout runs the reload after
        // the current message on the main thread finishes, rather than inside onResume itself.
        super.onResume();
        if (currentTabId != 0)
        {
            if (menuLayout != null)
            {
                menuLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (tabFragments != null && tabFragments.get(currentTabId) != null)
                        {
                            tabFragments.get(currentTabId).initData();
                        }
                    }
                });
            }
            else
            {
                if (tabFragments != null && tabFragments.get(currentTabId) != null)
                {
                    tabFragments.get(currentTabId).initData();
                }
            }
        }
    }

    /**
     * Builds the button view for one tab and records it in item.tabView with the item as its tag,
     * which is how the click listener finds the tab again. Type 1 yields a null view and clears
     * tabView; an unknown type returns null and leaves tabView untouched.
     */
    public final View createMenuItemView(TabMenuItem item)
    {
        View result = null;
        if (item == null)
        {
            LogUtil.error("MainFragment", "create menu item error: item is null");
        }
        else
        {
            switch (item.tabType)
            {
            case 0:
                result = LayoutInflater.from(getActivity()).inflate(R.layout.item_frame_tab_menu, null);

                CheckBox cb_menu = result.findViewById(R.id.cb_menu_item);
                if (cb_menu != null)
                {
                    cb_menu.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        getActivity().getResources().getDrawable(item.tabIconResId),
                        null, null);
                    cb_menu.setText(getString(item.tabNameResId));
                    // The CheckBox is disabled and not clickable so it only shows state; taps
                    // reach the parent row view, which carries the click listener set below.
                    cb_menu.setEnabled(false);
                    cb_menu.setChecked(false);
                    cb_menu.setSelected(false);
                    cb_menu.setClickable(false);
                }
                ImageView iv_red_dot = result.findViewById(R.id.iv_red_dot);
                if (iv_red_dot != null)
                {
                    iv_red_dot.setVisibility(View.GONE);
                }
                result.setClickable(true);
                result.setOnClickListener(tabMenuClickListener);
                break;
            case 1:
                break;
            default:
                LogUtil.error("MainFragment", "create menu item error: unknown tab type");
                return null;
            }
            item.tabView = result;
            if (result != null)
            {
                result.setTag(item);
            }
        }
        return result;
    }

    /**
     * Marks one tab as checked and selected and clears all other children of menuLayout. If the
     * target is already selected nothing changes, so reselecting the current tab costs no work.
     */
    public final void selectMenuItemView(TabMenuItem item)
    {
        if (item == null)
        {
            LogUtil.error("MainFragment", "set tab menu item selected error: item is null");
        }
        else if (menuLayout == null)
        {
            LogUtil.error("MainFragment", "set tab menu item selected error: mFrameMenusView is null");
        }
        else if (item.tabView == null)
        {
            LogUtil.error("MainFragment", "set tab menu item selected error: item.tabView is null");
        }
        else
        {
            CheckBox cb_menu = (CheckBox) item.tabView.findViewById(R.id.cb_menu_item);
            if (cb_menu != null)
            {
                if (!cb_menu.isSelected())
                {
                    for (int index = 0, size = menuLayout.getChildCount(); index < size; index++)
                    {
                        View view = menuLayout.getChildAt(index);
                        if ((view != null))
                        {
                            CheckBox menu = view.findViewById(R.id.cb_menu_item);
                            if (menu != null)
                            {
                                menu.setSelected(false);
                                menu.setChecked(false);
                            }
                        }
                        else
                        {
                            LogUtil.error("MainFragment",
                                "set tab menu item unselected error: view is not find, index:" + index);
                        }
                    }
                    cb_menu.setSelected(true);
                    cb_menu.setChecked(true);
                }
            }
            else
            {
                LogUtil.error("MainFragment", "set tab menu item selected error: target view is not find");
            }
        }
    }

    /**
     * Handles a tap on a tab view: gets the item from the view's tag, makes sure its fragment
     * exists in the cache, lets the fragment bind to the tab view, then switches to it. Because
     * the fragment is cached before showTabFragment runs, a tab opened by click takes the path
     * that posts initData. Any exception is logged and the tap is dropped.
     */
    public View.OnClickListener tabMenuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                tabSwitching = false;
                PermissionFragment tabFragment = null;
                TabMenuItem tabMenuItem = (TabMenuItem) v.getTag();
                if (tabMenuItem != null)
                {
                    if (tabFragments == null)
                    {
                        tabFragments = new SparseArray<PermissionFragment>();
                    }
                    // A tab opened here for the first time is created and cached now, so
                    // showTabFragment finds it already present.
                    tabFragment = tabFragments.get(tabMenuItem.tabId);
                    if (tabFragment == null)
                    {
                        tabFragment = addTabFragment(tabMenuItem);
                        if (tabFragment != null)
                        {
                            tabFragments.put(tabMenuItem.tabId, tabFragment);
                        }
                        else
                        {
                            LogUtil.error("MainFragment",
                                "TabMenu item click error: addTabFragment result is null");
                        }
                    }
                    if (tabFragment != null)
                    {
                        tabFragment.bindViews(tabMenuItem.tabView);
                    }
                    showTabFragment(tabMenuItem.tabId);
                }
            }
            catch (Exception e)
            {
                String message = "tab menu item clickListener error: " + e.getMessage();
                LogUtil.error("MainFragment", message);
            }
        }
    };

    /**
     * Adds each item's view to menuLayout, skipping null items and items whose view could not be
     * built. Nothing is added when the list is empty or menuLayout is not set yet.
     */
    public final void addMenuItemViews(ArrayList<TabMenuItem> tabMenuItems)
    {
        if (tabMenuItems == null || tabMenuItems.size() == 0)
        {
            LogUtil.error("MainFragment", "create tab menus error: tabMenuItems is null");
            return;
        }
        if (menuLayout == null)
        {
            LogUtil.error("MainFragment", "create tab menus error: mFrameMenusView is null");
            return;
        }
        for (int index = 0, size = tabMenuItems.size(); index < size; index++)
        {
            TabMenuItem item = tabMenuItems.get(index);
            if (item != null)
            {
                View menuItemView = createMenuItemView(item);
                if (menuItemView == null)
                {
                    LogUtil.error("MainFragment", "create tab menus error: buildMenuItem view is null");
                }
                else
                {
                    LinearLayout.LayoutParams lp = null;
                    switch (item.tabType)
                    {
                    case 0:
                        // Type 0 buttons share the row equally through weight 1, with a fixed
                        // height from the ll_frame_tab_menu_height dimension.
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ((int) getActivity().getResources().getDimension(R.dimen.ll_frame_tab_menu_height)));
                        lp.gravity = Gravity.CENTER;
                        lp.weight = 1;
                        break;
                    case 1:
                        break;
                    default:
                        LogUtil.error("MainFragment", "create tab menus error: unknown tab type");
                        continue;
                    }
                    menuLayout.addView(menuItemView, lp);
                }
            }
            else
            {
                LogUtil.error("MainFragment", "create tab menus error: item is null");
            }
        }
    }

    @Override
    public void showTabFragment(final int tabId)
    {
        // The currentTabId != 0 test keeps the very first call from being taken as a repeat when
        // no tab is shown yet.
        if (currentTabId != 0 && currentTabId == tabId)
        {
            return;
        }

        if (tabMenuItems == null || tabMenuItems.size() == 0)
        {
            LogUtil.error("MainFragment", "show TabFragment error: mTabMenuItems is null");
            return;
        }

        final TabMenuItem currentMenuItem = findTabMenuItem(tabId);
        if (currentMenuItem == null)
        {
            LogUtil.error("MainFragment", "show TabFragment error: wrong tab bookid, tabId:"
                + tabId);
            return;
        }

        if (tabFragments == null)
        {
            tabFragments = new SparseArray<PermissionFragment>();
        }

        // isHas records whether the fragment already existed, which decides below whether initData
        // is run now or left to the new fragment.
        boolean isHas = true;
        PermissionFragment tabFragment = tabFragments.get(currentMenuItem.tabId);
        if (tabFragment == null)
        {
            isHas = false;
            tabFragment = addTabFragment(currentMenuItem);
            if (tabFragment == null)
            {
                LogUtil.error("MainFragment", "show TabFragment error: addTabFragment result is null");
                return;
            }
            else
            {
                tabFragments.put(currentMenuItem.tabId, tabFragment);
            }
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // On the first show there is no previous tab to hide or pause.
        if (currentTabId != 0)
        {
            PermissionFragment lastTabFragment = tabFragments.get(currentTabId);
            if (lastTabFragment != null)
            {
                transaction.hide(lastTabFragment);
                lastTabFragment.onTabPause();
            }
            else
            {
                LogUtil.error("MainFragment", "hide lastTabFragment error: lastTabFragment is null");
            }
        }
        transaction.show(tabFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
        final PermissionFragment tabFragment2 = tabFragment;
        // An existing fragment reloads through initData, posted to menuLayout so it runs after the
        // current work on the main thread.
        if (isHas)
        {
            if (menuLayout != null)
            {
                menuLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tabFragment2.initData();
                    }
                });
            }
            else
            {
                tabFragment2.initData();
            }
        }
        else
        {
            // For a freshly added fragment, initData is tied to a back stack change callback
            // rather than run here. No transaction here uses the back stack, so it does not fire:
            // a new tab fragment does its first load in its own initViews.
            getFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener()
                {
                    @Override
                    public void onBackStackChanged()
                    {
                        if (menuLayout != null)
                        {
                            menuLayout.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    tabFragment2.initData();
                                }
                            });
                        }
                        else
                        {
                            tabFragment2.initData();
                        }
                    }
                });
        }
        // currentTabId changes only after the transaction is committed, so the hide step above
        // still refers to the tab being left.
        currentTabId = currentMenuItem.tabId;
        selectMenuItemView(currentMenuItem);
    }

    /**
     * Creates the tab fragment from the item's class name and adds it into the ll_frame_content
     * container. The transaction is committed before this returns, and showTabFragment's show
     * transaction is committed after it, so add comes before show. A missing item or class name,
     * or any failure while creating or adding, is logged and yields null; callers then skip
     * caching.
     */
    public final PermissionFragment addTabFragment(TabMenuItem item)
    {
        if (item == null)
        {
            LogUtil.error("MainFragment", "add TabFragment error: tabMenuItem is null");
            return null;
        }
        if (item.tabFragmentClassName == null)
        {
            LogUtil.error("MainFragment", "add TabFragment error: tabFragmentClassName is null");
            return null;
        }
        try
        {
            PermissionFragment permissionFragment = null;
            Class<?> fragmentClass = Class.forName(item.tabFragmentClassName);
            permissionFragment = (PermissionFragment) ReflectUtil.newInstance(fragmentClass, (Object[]) null);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.ll_frame_content, permissionFragment);
            transaction.commitAllowingStateLoss();
            return permissionFragment;
        }
        catch (Exception e)
        {
            LogUtil.error("MainFragment", "add TabFragment error: " + e.getMessage());
            return null;
        }
    }
}
