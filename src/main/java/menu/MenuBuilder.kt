/*
 * Empty menu type, plus a callback for item selection and menu mode changes.
 */
package menu

import android.view.MenuItem

class MenuBuilder

interface MenuCallback {
    fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuBuilder)
}
