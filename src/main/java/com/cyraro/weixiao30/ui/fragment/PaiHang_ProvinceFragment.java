package com.cyraro.weixiao30.ui.fragment;

/**
 * Find_PaihangActivity's province tab: the school ranking at Level 2 (PaiHang_AllFragment is the
 * national one, Level 1), for the UnitType in the argument "school_type".
 */
public class PaiHang_ProvinceFragment extends PaiHang_AllFragment {
    @Override
    protected int level() {
        return 2;
    }
}
