/*
 * Reads each started module's @Start annotation straight from its class file with ASM, and checks
 * the order of ModuleManager.lifecycleCallbacks against it. Each module's declared names are
 * mapped to its index. Every "after" name must sit at a lower index and every "before" name at a
 * higher one, while names that no listed module declares are ignored. The count of seven modules
 * and the five required names are fixed in the test.
 */
package app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's modules start in the order of their @Start declarations (kept in the class files only).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    /** A module's @Start: its name, then the names it comes after, then those it comes before. */
    private static List<List<String>> start(Class<?> module) throws Exception {
        // Index 0 collects scalar values, index 1 the after names and index 2 the before names.
        // All three lists exist even when the class has no @Start.
        List<List<String>> start = new ArrayList<>();
        for (int i = 0; i < 3; i++) start.add(new ArrayList<>());
        String file = module.getName().replace('.', '/') + ".class";
        try (InputStream in = module.getClassLoader().getResourceAsStream(file)) {
            // SKIP_CODE leaves method bodies unread, because only class-level annotations are
            // needed.
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    // Matches the JVM descriptor of the Start annotation. Any other annotation
                    // returns null, so ASM skips it.
                    if (!descriptor.equals("Lcn/com/cyvonex/medusa/annotation/Start;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            // Every scalar attribute of @Start lands in list 0, whatever its name.
                            start.get(0).add((String) value);
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            // The target list is chosen before the process check. process arrays
                            // return null and are skipped, and arrays with any other name fall
                            // into list 0.
                            List<String> names = start.get(name.equals("after") ? 1 : name.equals("before") ? 2 : 0);
                            if (name.equals("process")) return null;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) {
                                    // Each array element may hold several names separated by
                                    // commas. For example, " LNet, ,LAccount" yields LNet and
                                    // LAccount, and the blank entry is dropped.
                                    for (String one : ((String) value).split(",")) {
                                        if (!one.trim().isEmpty()) names.add(one.trim());
                                    }
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return start;
    }

    @Test
    public void theModulesAreStartedInTheirDeclaredOrder() throws Exception {
        List<ApplicationLifecycleCallbacks> modules = ModuleManager.lifecycleCallbacks;
        assertEquals(7, modules.size());
        Map<String, Integer> position = new HashMap<>();
        List<List<List<String>>> starts = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            List<List<String>> start = start(modules.get(i).getClass());
            starts.add(start);
            // If two modules declare the same name, the later index wins.
            for (String name : start.get(0)) position.put(name, i);
        }
        assertTrue(position.keySet().containsAll(List.of("LAccount", "LNet", "LHybrid", "MUser", "LEventMonitor")));
        for (int i = 0; i < modules.size(); i++) {
            for (String after : starts.get(i).get(1)) {
                Integer at = position.get(after);
                // For example, a module at index 3 that comes after LNet at index 1 passes, since
                // 1 < 3. A name that no module declares gives null and passes.
                assertTrue(modules.get(i) + " after " + after, at == null || at < i);
            }
            for (String before : starts.get(i).get(2)) {
                Integer at = position.get(before);
                assertTrue(modules.get(i) + " before " + before, at == null || at > i);
            }
        }
    }
}
