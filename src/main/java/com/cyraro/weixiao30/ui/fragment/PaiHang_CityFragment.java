package com.cyraro.weixiao30.ui.fragment;

/**
 * Find_PaihangActivity's city tab: the school ranking at Level 3 (PaiHang_AllFragment is the
 * national one, Level 1), for the UnitType in the argument "school_type".
 */
public class PaiHang_CityFragment extends PaiHang_AllFragment {
    @Override
    protected int level() {
        return 3;
    }
}
