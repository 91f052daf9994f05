// Stand-in for DragonMineZ (com.dragonminez.common.config.ConfigManager): only what dmzutils calls.
package com.dragonminez.common.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConfigManager {
    public record FormData(String getName) {}

    private static final Map<String, Map<String, List<FormData>>> FORMS = new LinkedHashMap<>();
    private static final Map<String, List<FormData>> STACK_FORMS = new LinkedHashMap<>();

    static {
        add("human", "humanforms", "buffed", "full_power");
        add("saiyan", "ssgrades", "ssj1", "ssj2", "ssj3");
        add("saiyan", "oozaru", "oozaru");
        add("namekian", "namekforms", "giant", "orange");
        STACK_FORMS.put("kaioken", List.of(new FormData("kaioken_x2"), new FormData("kaioken_x10")));
    }

    public static void add(String race, String group, String... names) {
        FORMS.computeIfAbsent(race, r -> new LinkedHashMap<>()).put(group, java.util.Arrays.stream(names).map(FormData::new).toList());
    }

    public static Map<String, Map<String, List<FormData>>> getAllForms() { return FORMS; }

    private static FormData find(Map<String, List<FormData>> groups, String group, String name) {
        return groups == null ? null : groups.getOrDefault(group, List.of()).stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
    }

    public static FormData getForm(String race, String group, String name) { return find(FORMS.get(race), group, name); }
    public static FormData getStackForm(String group, String name) { return find(STACK_FORMS, group, name); }
}
