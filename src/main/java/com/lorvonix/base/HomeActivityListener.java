/*
 * Callbacks for fab clicks, filter changes and search visibility.
 */
package com.lorvonix.base;

public interface HomeActivityListener {
    void onFabButtonClick(int id);

    void onFilterChange(int selectedFilter);

    void onSearch(boolean isVisible);

}
