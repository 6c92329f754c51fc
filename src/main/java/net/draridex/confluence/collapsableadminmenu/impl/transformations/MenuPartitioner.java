package net.draridex.confluence.collapsableadminmenu.impl.transformations;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import net.draridex.confluence.collapsableadminmenu.model.MenuFragment;

@RequiredArgsConstructor(staticName = "partition")
public final class MenuPartitioner {
    private final List<? extends MenuFragment> fragments;

    /**
     * Both keys are always there: the fragments for which the predicate holds under true, the
     * others under false.
     */
    public Map<Boolean, List<MenuFragment>> by(final Predicate<? super MenuFragment> predicate) {
        return fragments.stream().collect(Collectors.partitioningBy(predicate));
    }
}
