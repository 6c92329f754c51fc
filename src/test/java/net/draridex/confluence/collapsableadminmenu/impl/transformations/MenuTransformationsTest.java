/*
 * Checks partitioning by the Linchpin predicate, and prefix stripping followed by the
 * installer-first sort, on items that carry only a label and a plugin key.
 */
package net.draridex.confluence.collapsableadminmenu.impl.transformations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.draridex.confluence.collapsableadminmenu.model.MenuFragment;
import net.draridex.confluence.collapsableadminmenu.model.MenuItem;
import net.draridex.confluence.collapsableadminmenu.model.MenuSection;

class MenuTransformationsTest {

    @Test
    void partitionHasBothKeysAndFindsLinchpinInAnyCase() {
        MenuItem linchpin = item("Theme", "com.LinchPin.theme");
        MenuItem noKey = item("No key", null);
        Map<Boolean, List<MenuFragment>> partition = MenuPartitioner.partition(List.of(noKey, linchpin))
                .by(LinchpinPluginPredicates.hasLinchpinPluginKey());

        // The null-key item lands under false; com.LinchPin.theme matches once lower-cased.
        assertEquals(Map.of(true, List.of(linchpin), false, List.of(noKey)), partition);
        // An empty input still yields the false key, with an empty list.
        assertEquals(List.of(), MenuPartitioner.partition(List.of()).by(fragment -> true).get(false));
    }

    @Test
    void stripsPrefixAndBlanksAndSortsStably() {
        // After stripping, the labels are My Linchpin, B and C; only x-Bundle-Installer contains
        // bundle-installer once lower-cased, so C moves to the front and the other two keep their
        // order.
        List<MenuFragment> fragments = MenuFragmentTransformer.transform(List.of(
                        item("My Linchpin", "a"), item("Linchpin  B", "b"), item("LinchpinC", "x-Bundle-Installer")))
                .stripPrefix("Linchpin")
                .sort(LinchpinBundleInstallerFirstComparator.linchpinBundleInstallerFirst())
                .get();

        assertEquals(List.of("C", "My Linchpin", "B"), fragments.stream().map(MenuFragment::getLabel).toList());
    }

    private static MenuItem item(String label, String pluginKey) {
        return MenuItem.builder().label(label).pluginKey(pluginKey).build();
    }
}
