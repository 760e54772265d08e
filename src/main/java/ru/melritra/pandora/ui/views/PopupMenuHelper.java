/*
 * Builds and shows an appcompat popup menu anchored to a view, with item icons forced visible.
 * Callers fill getMenu directly or through getMenuInflater and then call show. The helper is
 * registered as the MenuBuilder callback, so item selections are passed on to the
 * MenuItemClickListener, and submenu requests open a second popup at the same anchor.
 */
package ru.melritra.pandora.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;

import androidx.appcompat.view.SupportMenuInflater;

public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {

    private Context context;
    private MenuPopupHelper menuPopup;
    private MenuBuilder menu;

    private CloseListener closeListener;
    private MenuItemClickListener menuItemListener;

    private View anchorView;

    @SuppressLint("RestrictedApi")
    public PopupMenuHelper(Context context, View anchorView) {
        // The application context is kept for submenu popups and the inflater, while the main menu
        // and popup are built with the caller's context.
        this.context = context.getApplicationContext();
        menu = new MenuBuilder(context);
        menu.setCallback(this);
        this.anchorView = anchorView;
        menuPopup = new MenuPopupHelper(context, menu, anchorView);
        menuPopup.setForceShowIcon(true);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemListener = menuItemClickListener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // A null submenu is reported unhandled; a submenu with no visible items is reported
        // handled without opening anything.
        if (subMenu == null)
            return false;
        if (!subMenu.hasVisibleItems()) {
            return true;
        }
        MenuPopupHelper subPopup = new MenuPopupHelper(context, subMenu, anchorView);
        subPopup.show();
        return true;
    }

    @SuppressLint("RestrictedApi")
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(context);
    }

    @SuppressLint("RestrictedApi")
    public void show() {
        menuPopup.show();
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (closeListener != null)
            closeListener.onClose(this);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returns the listener's result, or false when there is no listener, so the menu treats
        // the selection as unhandled.
        if (menuItemListener != null)
            return menuItemListener.onMenuItemClick(item);
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    public interface MenuItemClickListener {
        boolean onMenuItemClick(MenuItem menuItem);
    }

    public interface CloseListener {
        void onClose(PopupMenuHelper menu);
    }
}
