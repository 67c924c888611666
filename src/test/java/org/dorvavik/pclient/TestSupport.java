package org.dorvavik.pclient;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.project.projekt.DmProjekt;
import org.openide.util.SharedClassObject;

/** Starts the modules and a project as the host does, and works the dialogs as a user would. */
final class TestSupport {

    /** What the module wrote to the output window (the standard output) */
    static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(OUTPUT, true) {
            @Override
            public void println(String line) {
                console.println(line);
                super.println(line);
            }
        });
    }

    private TestSupport() {
    }

    /** Starts the shared libraries module, then the pclient module. */
    static Installer startModules() {
        SharedClassObject.findObject(org.dorvavik.shared_libraries.Installer.class, true).restored();
        Installer installer = SharedClassObject.findObject(Installer.class, true);
        installer.restored();
        return installer;
    }

    /** Copies the sample project into a folder, changes the given settings and makes it active. */
    static DmProjekt activate(Path folder, String... settings) throws Exception {
        Files.createDirectories(folder.resolve("terminal_files"));
        String properties = Files.readString(Path.of("stubs/project/project.properties"));
        for (String setting : settings) {
            properties = properties.replaceAll("(?m)^" + setting.split("=")[0] + "=.*$", setting);
        }
        Files.writeString(folder.resolve("project.properties"), properties);
        DmProjekt project = new DmProjekt(folder.toFile());
        SwingUtilities.invokeAndWait(() -> ProjectBaseAction.setActiveProject(project));
        return project;
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return result.get();
    }

    /** Waits up to 15 s for the condition. */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        if (!waitUntil(condition)) {
            fail("Timed out waiting for " + what);
        }
    }

    static Dialog findDialog(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
                return (Dialog) window;
            }
        }
        return null;
    }

    static Dialog waitForDialog(String title) throws InterruptedException {
        waitFor("dialog " + title, () -> findDialog(title) != null);
        return findDialog(title);
    }

    /** Clicks a button, later on the event thread, since it may open a modal dialog. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Clicks the button with the given text in a dialog and waits until the click has run. */
    static void clickAndWait(Container container, String text) throws Exception {
        AbstractButton button = find(container, AbstractButton.class, text);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Closes a message box with its OK button. */
    static void dismiss(String title) throws Exception {
        clickAndWait(waitForDialog(title), "OK");
    }

    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)
                    && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a folder in the file chooser dialog that is open. */
    static void choose(File folder) throws Exception {
        JFileChooser chooser = find(waitForDialog("Select Directory"), JFileChooser.class, null);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static String read(File file) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : "";
        } catch (IOException ex) {
            return "";
        }
    }

    static String output() {
        return OUTPUT.toString();
    }
}
