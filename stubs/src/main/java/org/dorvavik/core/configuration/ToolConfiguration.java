package org.dorvavik.core.configuration;

import java.util.EnumMap;
import java.util.Map;

import org.openide.modules.ModuleInfo;

/**
 * Stand-in for the host tool's configuration: the registry of the modules' infos.
 */
public final class ToolConfiguration {

    /** The modules that register their info */
    public enum DorvavikModuleName { MODULE_PCLIENT }

    private static final ToolConfiguration INSTANCE = new ToolConfiguration();

    private final Map<DorvavikModuleName, ModuleInfo> moduleInfos = new EnumMap<>(DorvavikModuleName.class);

    public static ToolConfiguration getInstance() {
        return INSTANCE;
    }

    public synchronized void registerModuleInfo(DorvavikModuleName name, ModuleInfo info) {
        moduleInfos.put(name, info);
    }

    public synchronized void unregisterModuleInfo(DorvavikModuleName name) {
        moduleInfos.remove(name);
    }

    /** The registered info of a module, null when none is registered. */
    public synchronized ModuleInfo getModuleInfo(DorvavikModuleName name) {
        return moduleInfos.get(name);
    }
}
