// Stand-in for Minecraft's PlayerInventory: the 36 main slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    /** main */
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    /**
     * insertStack: tops up stacks of the same item, then fills empty slots. What fits is taken
     * from the stack; false when some is left in it.
     */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
                class_1799 held = field_7547.get(slot);
                if (pass == 0 && !held.method_7960() && held.method_7909() == stack.method_7909()) {
                    int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                    held.method_7939(held.method_7947() + moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && held.method_7960()) {
                    int moved = Math.min(stack.method_7947(), stack.method_7914());
                    field_7547.set(slot, new class_1799(stack.method_7909(), moved));
                    stack.method_7934(moved);
                }
            }
        }
        return stack.method_7960();
    }
}
