/*
 * Declares an empty subclass of BaseFragment with no members.
 */
package ru.melritra.pandora.ui.fragments;

import ru.melritra.pandora.BaseFragment;

public class DeviceFragmentBase extends BaseFragment {
}
