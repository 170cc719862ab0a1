/*
 * Hosts one module's fragment. onCreate reads a DDModule from the "module" intent extra and looks
 * up its component config by id. It then adds the fragment that DDController builds into
 * fragment_container. The left-click callback closes the activity, and the other two home
 * callbacks do nothing.
 */
package com.alsavo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.interfaces.DDHomeEvent;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.ui.R;

public class DDModuleActivity extends DDBaseSimpleActivity implements DDHomeEvent{
    protected DDModule module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);

        module = (DDModule) getIntent().getSerializableExtra("module");

        boolean isOpenByMessage = false;
        if (module != null) {
            DDComponentConfig config = DDConfig.getComponentConfig(module.id);
            if (!isOpenByMessage) {
                Fragment fragment = DDController.getModuleFragment(module, config, false, true);
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the cost of losing the transaction if the activity is later restored.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void moduleLeftClick() {
        finish();
    }

    @Override
    public void switchModule(DDModule module) {
    }

    @Override
    public void moduleRightClick() {
    }

}
