package org.dorvavik.pclient.simulation;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.openide.util.Utilities;
import org.openide.windows.WindowManager;
import org.dorvavik.core.panel.opuspaneltemplate.DmOpusPanelTemplate;
import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.project.projekt.DmProjekt;
import org.dorvavik.core.project.projekt.DmSimulationSettings;
import org.dorvavik.core.test.application.ApplicationTestInterface;
import org.dorvavik.pclient.Installer;
import org.dorvavik.utilities.CommonUtils;
import org.dorvavik.utilities.system.SystemUtils;
import org.dorvavik.utilities.ui.DorvavikUIManager;

/**
 * Singleton action that launches the PClient and the variable simulation as external processes. It
 * tracks them in runningProcesses under the keys "PClient" and "VariableSimulation", and relays
 * their console log files to the output window.
 */
public class SimulationManager extends ProjectBaseAction
{
    // Error codes returned by startConfiguredSimulations().
    public static final int ERROR_SIM_SUCCESS             = 0;
    public static final int ERROR_SIM_NO_ACTIVE_PROJECT   = 1;
    public static final int ERROR_SIM_NOTHING_SELECTED    = 2;
    public static final int ERROR_SIM_START_ERROR         = 3;
    public static final int ERROR_SIM_START_CANCELLED     = 4;
    
    public enum SimulationComponent {PCLIENT_SIMULATION, VARIABLE_SIMULATION};
    
    /**
     * The getInstance() method returns the singleton instance of the simulation manager.
     * @return the singleton instance of the simulation manager object.
     */
    public static SimulationManager getInstance()
    {
        // Created on the first call; later calls return the same object.
        if (null == INSTANCE)
        {
            INSTANCE = new SimulationManager();
        }

        return INSTANCE;
    }
    
    private static final String PCLIENT_CONSOLE_OUTPUT_FILENAME = "pclient_console_output.txt";
    private static final String VARSIM_CONSOLE_OUTPUT_FILENAME  = "varsim_console_output.txt";
    
    private static final int PCLIENT_MAX_TASKKILL_ATTEMPTS = 10;
    
    private static SimulationManager INSTANCE;
    private HashMap<String, Process> runningProcesses;

    private String pclientPath = Installer.getPClientPath();
    private String opusPanelsPath = Installer.getPClientPanelPath();
    
    // The value of the LD_LIBRARY_PATH in the /home/<user>/.bashrc is read here
    // and then used in the processBuilders of Unix-Systems to avoid errors with
    // loading libaries in the PCLient or Variable Simulation
    private String ld_library_path = ""; 
    
    // Stores the Thread which displays the console output of PClient in the NB output window.
    private ConsoleOutputThread consoleThread = null;
    // The same for the Variable Simulation, so a PClient restart stops only the PClient's reader.
    private ConsoleOutputThread varSimConsoleThread = null;
    
    // This reference is necessary to call a function to reflect some sort of context change
    // in the toolbar (like enabling/disabling some of its elements).
    private SimulationToolbarPanel toolbarPanel;
    
    private int CANWarningResult = -1;
    
    /**
     * Constructor of the singleton simulation manager object.
     */
    private SimulationManager()
    {
        super( false );
        
        this.runningProcesses = new HashMap<>();
        
        //This is done so the LD_LIBRARY_PATH of the .bashrc file is correctly documented
        //Therefore the loading of the libarys while simulating on unix systems works
        if (Utilities.isUnix())
        {
            String bashrc = System.getProperty("user.home");
            bashrc = bashrc + "/.bashrc";
            // A missing or unreadable .bashrc ends in the empty catch, and ld_library_path
            // stays "".
            try (FileReader input = new FileReader(bashrc);
                 BufferedReader bufRead = new BufferedReader(input))
            {
                String myLine;
                while ( (myLine = bufRead.readLine()) != null)
                {
                    // A line such as "export LD_LIBRARY_PATH=/opt/lib" splits into "export
                    // LD_LIBRARY_PATH" and "/opt/lib". The key must match exactly, so leading
                    // spaces or other spacing do not match. Only the first matching line is used.
                    String[] keyAndValue = myLine.split("=");
                    if(keyAndValue.length > 1)
                    {
                        if(keyAndValue[0].equals("export LD_LIBRARY_PATH") )
                        {
                            ld_library_path = keyAndValue[1];
                            break;
                        }
                    }
                }
            }
            catch (IOException ex)
            {
            }
        }
    }
    
    /**
     * The function startConfiguredSimulations() starts all simulations configured
     * in the simulation settings of the active project.
     * 
     * @return Returns 0 if these simulation started successfully. Some other value is
     *         returned if an error occures. If the latter case occures, this function
     *         may have started only a part of the desired simulation or no simulation
     *         at all.
     */
    public int startConfiguredSimulations(  )
    {
        Process pclientProcess = null;
        Process varSimProcess = null;
        
        // Stays at NO_ACTIVE_PROJECT when there is no active project, since the block below is
        // skipped.
        int returnValue = ERROR_SIM_NO_ACTIVE_PROJECT;
        // Only a CAN warning answered during this start counts as a cancellation.
        CANWarningResult = -1;
        
        if ( null != getActiveProject() )
        {
            DmSimulationSettings settings = getActiveProject().getSimulationSettings();
            
            boolean somethingWasStarted = false;
            
            if ( settings.isPclientEnabled() )
            {
                pclientProcess = startPClientSimulation( true );
                //Null is returned if the start failed or was cancelled
                if( pclientProcess != null )
                {
                    somethingWasStarted = true;
                }
                else
                {
                    // A cancelled CAN warning dialog makes a null process a cancellation rather
                    // than a start error.
                    if( CANWarningResult == WarningDialogCAN.CAN_WARNING_RETURN_CANCEL )
                    {
                        returnValue = ERROR_SIM_START_CANCELLED;
                    }
                    else
                    {
                        returnValue = ERROR_SIM_START_ERROR;
                    }
                }
            }
            
            // After a cancellation the variable simulation is not started. After a plain PClient
            // start error it is still attempted.
            if ( (settings.isVariableSimulationEnabled()) && (returnValue != ERROR_SIM_START_CANCELLED))
            {
                varSimProcess = startVariableSimulation( false );
                if( varSimProcess != null )
                {
                    somethingWasStarted = true;
                }
                else
                {
                    if( CANWarningResult == WarningDialogCAN.CAN_WARNING_RETURN_CANCEL )
                    {
                        returnValue = ERROR_SIM_START_CANCELLED;
                    }
                    else
                    {
                        returnValue = ERROR_SIM_START_ERROR;
                    }
                }
            }
            
            // Any successful start wins over an earlier error. For example, if PClient fails but
            // the variable simulation starts, the result is ERROR_SIM_SUCCESS.
            if ( somethingWasStarted )
            {
                returnValue = ERROR_SIM_SUCCESS;
            }
            else if( (returnValue != ERROR_SIM_START_ERROR) && (returnValue != ERROR_SIM_START_CANCELLED) )
            {
                returnValue = ERROR_SIM_NOTHING_SELECTED;
            }
        }
        
        return returnValue;
    }
    
    /**
     * @return the process of the PCLient Simulation
     */
    public Process startPClientSimulation( boolean showWarning )
    {
        Process pclient = null;
        
        if ( getActiveProject() != null )
        {
            // The install paths are read again on every start, so changes to them take effect
            // without recreating the manager.
            pclientPath = Installer.getPClientPath();
            opusPanelsPath = Installer.getPClientPanelPath();
            
            //Stop the buildt Console Thread in case it runs
            // to avoid having multiple Console Threads running
            if(null != consoleThread)
            {
                // Only one console reader should poll at a time, so the previous one is stopped
                // and joined first. The join can block for about PCLIENT_CONSOLE_OUTPUT_INIT_DELAY
                // (1000 ms) if that thread is still in its initial sleep.
                consoleThread.stopRunning();
                
                //Wait for the consoleThread to stop
                try
                {
                    consoleThread.join();
                }
                catch ( InterruptedException ex)
                {
                    SystemUtils.printStackTrace(ex, true);
                }
                
                consoleThread = null;
            }
            
            DmSimulationSettings settings = getActiveProject().getSimulationSettings();
            if ( settings.isLocalPClient() )
            {
                // CAN warning dialog
                if( true == showWarning )
                {
                    // The warning is shown only when CAN hardware is configured; type 0 means no
                    // CAN.
                    if(settings.getCANHardwareType() != 0)
                    {
                        Frame mainWindow = WindowManager.getDefault().getMainWindow();
                        WarningDialogCAN wd = new WarningDialogCAN(mainWindow, true);

                        // Centers the dialog on the main window. For example, a window at x=0 with
                        // width 1200 and a dialog width of 400 gives x = 0 + 600 - 200 = 400.
                        Point p = new Point(  mainWindow.getX() + mainWindow.getWidth()/2 - wd.getWidth()/2,
                                mainWindow.getY() + mainWindow.getHeight()/2 - wd.getHeight()/2 );

                        wd.setLocation(p);
                        // The dialog is created modal, so setVisible blocks until it closes.
                        // CANWarningResult is therefore read only after the user has answered; a
                        // cancel aborts the start and returns null.
                        wd.setVisible(true);

                        if(CANWarningResult == WarningDialogCAN.CAN_WARNING_RETURN_CANCEL)
                            return null;
                        else if(CANWarningResult == WarningDialogCAN.CAN_WARNING_RETURN_PROCEED_AND_DONT_SHOW_AGAIN)
                        {
                        }
                    }
                }
                           
                // In case there still is a process running (for example after
                // the user changed some setting and started the simulation again), the old
                // process will be closed
                Process oldPclientProcess = runningProcesses.get( "PClient" );
                if( null != oldPclientProcess )
                {
                    // The old process is ended by process name, not by handle, so every process
                    // with the PClient image name is targeted, not only the one stored here.
                    killSimulationProcecces( oldPclientProcess );
                }
                
                String path = getActiveProject().getProjectPath();
                
                
                String canHardware;
                // Maps the stored CAN type to the command-line value: 0 → NO_CAN, 1 → PEAK, 2 →
                // KVASER. Any other value falls back to NO_CAN.
                switch ( settings.getCANHardwareType() )
                {
                    case 0:
                        canHardware = "NO_CAN";
                        break;
                    case 1:
                        canHardware = "PEAK";
                        break;
                    case 2:
                        canHardware = "KVASER";
                        break;
                    default:
                        canHardware = "NO_CAN";
                        break;
                }
                
                DmOpusPanelTemplate panelT = getActiveProject().getDmOpusPanelTemplate();
                panelT.getOpusPanelName();
                // The template path is quoted further down on Windows only, like the project path.
                String templatePath = opusPanelsPath;
                String confFile = "";
                
                String xmlFilePath = panelT.getFilePath();
                // Keeps the last two path segments. For example "/x/templates/t1/panel.xml"
                // becomes "/t1/panel.xml": the first lastIndexOf finds "/panel.xml", and the
                // search from one before it finds "/t1". The path needs at least two '/'
                // characters; with fewer, pos ends at -1 and substring throws
                // StringIndexOutOfBoundsException.
                int pos = xmlFilePath.lastIndexOf('/') - 1;
                pos = xmlFilePath.lastIndexOf('/' , pos);
                xmlFilePath = xmlFilePath.substring(pos);
                
                // The segments are joined with backslashes here; on non-Windows systems the whole
                // template path is turned back to forward slashes further down.
                xmlFilePath = xmlFilePath.replace('/', '\\');
                
                templatePath = templatePath + xmlFilePath;
                
                Dimension d = panelT.getDmSubComponentInfo().getDisplayBoundsSize();
                // The conf file is chosen by the exact display size, with portrait variants having
                // width and height swapped. An unlisted size leaves confFile as "", which is still
                // passed as the argument after "--configFile".
                if ( (d.width == 480 ) && ( d.height == 272) )
                {
                    confFile = "a3s.conf";
                }
                else if ( (d.width == 272) && (d.height == 480) )
                {
                    confFile = "a3sp.conf";
                }
                else if ( (d.width == 800) && (d.height == 480) )
                {
                    confFile = "a6s.conf";
                }
                else if ( (d.width == 480) && (d.height == 800) )
                {
                    confFile = "a6sp.conf";
                }
                else if ( (d.width == 1280) && (d.height == 800) )
                {
                    confFile = "a8s.conf";
                }
                else if ( (d.width == 800) && (d.height == 1280) )
                {
                    confFile = "a8sp.conf";
                }
                
                String osBinaryEnding = "";
                
                if(Utilities.isWindows())
                {
                    osBinaryEnding = ".exe";
                    // On Windows the project path is quoted so spaces survive as one argument.
                    path = "\"" + path + "\\terminal_files\"";
                    templatePath = "\"" + templatePath + "\"";
                }
                else
                {
                    path = path + "/terminal_files";
                    //In case on Windows a \ was used, it must be converted to a forward Slash
                    templatePath=templatePath.replace('\\', '/');
                }
                
                String jsDebugMode = String.valueOf( settings.getJsDebugMode() );
                String stylesheet = "";	
                if ( DorvavikUIManager.getDefault().isDarkLAF() )
                {
                    stylesheet = "-stylesheet=" + org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH + "/stylesheet/QTDark.stylesheet";
                }
                String processBuilderPath = pclientPath + "/pclient" + osBinaryEnding;
                // The arguments are option/value pairs and their order must be kept. stylesheet is
                // passed even when it is "", which gives an empty argument.
                ProcessBuilder pclientProcessBuilder = new ProcessBuilder( processBuilderPath , 
                                                                            "--project" , 
                                                                            path , 
                                                                            "--configFile" , 
                                                                            confFile , 
                                                                            "--deviceTemplate" , 
                                                                            templatePath , 
                                                                            "--CANInterface" , 
                                                                            canHardware ,
                                                                            "--noCANError" ,
                                                                            "--jsDebugMode",
                                                                            jsDebugMode,
                                                                            "--consoleLogFile",
                                                                            PCLIENT_CONSOLE_OUTPUT_FILENAME,
                                                                            stylesheet);
                
                // The working directory must be pclientPath, because "--consoleLogFile" gets a
                // bare file name. The console thread reads that file as pclientPath + "/" +
                // PCLIENT_CONSOLE_OUTPUT_FILENAME, so both must point at the same place.
                pclientProcessBuilder.directory(new File( pclientPath ) );
                // Nothing reads the program's own output, so it is discarded rather than left to fill a pipe.
                pclientProcessBuilder.redirectOutput( ProcessBuilder.Redirect.DISCARD ).redirectError( ProcessBuilder.Redirect.DISCARD );
                Map<String, String> env = pclientProcessBuilder.environment();
                // Replaces any inherited LD_LIBRARY_PATH with the value read from .bashrc. That
                // value is "" if no matching line was found.
                if(Utilities.isUnix())
                    env.put("LD_LIBRARY_PATH", ld_library_path);
                
                // The PATH environment variable is set to the shared libraries folder
                env.put("PATH", org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH);
                
                if(ApplicationTestInterface.ENABLE_QT_APP_WITH_SQUISH)
                {
                    env.put("SQUISH_PREFIX", ApplicationTestInterface.SQUISH_PATH );
                    // Uses ';' as separator and "\\bin", the Windows path conventions.
                    env.put("PATH", env.get("PATH") + ";" + env.get("SQUISH_PREFIX") + "\\bin");
                    CommonUtils.displayPClientMessage("SQUISH_PREFIX := " + env.get("SQUISH_PREFIX"));
                    CommonUtils.displayPClientMessage("PATH := " + env.get("PATH"));
                }
                
                CommonUtils.displayPClientMessage("PClient process created");
                env.put("QT_PLUGIN_PATH", org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH);
                CommonUtils.displayPClientMessage("SQUISH ACTIVATED:\n " + ApplicationTestInterface.ENABLE_QT_APP_WITH_SQUISH);
                CommonUtils.displayPClientMessage("PCLIENT PROCESSBUILDER:\n"+pclientProcessBuilder.command().toString());
                
                try
                {
                    pclient = pclientProcessBuilder.start();
                    if (null != pclient)
                    {
                        // This runningProcesses.put line is for adding the key PClient that can be later used to identify if
                        // the Pclient process is still running. 
                        runningProcesses.put( "PClient", pclient );
                        
                        //Display the output of the PClient 
                        
                        consoleThread = new ConsoleOutputThread(SimulationComponent.PCLIENT_SIMULATION, 
                                                                pclientPath + "/" + PCLIENT_CONSOLE_OUTPUT_FILENAME,
                                                                pclient );
                        consoleThread.start();
                    }
                }
                catch ( IOException e)
                {
                    SystemUtils.printStackTrace(e, true);
                }
            }
        }
        
        return pclient;
    }
   
    /**
     * Starts the variable simulation of the active project.
     * @param showWarning
     * @return the process of the variable simulation or null if it could not be started
     */
    public Process startVariableSimulation( boolean showWarning )
    {
        Process varSim = null;
        
        if( getActiveProject() != null )
        {
            //Get the current Path of PClient
            pclientPath = Installer.getPClientPath();
            
            DmSimulationSettings settings = getActiveProject().getSimulationSettings();
            
            Process oldProcess = runningProcesses.get( "VariableSimulation" );
            if( null != oldProcess )
            {
                // The variable simulation is ended through its own handle, unlike PClient, which
                // is ended by name.
                oldProcess.destroy();
            }
            
            String osBinaryEnding = "";
            if( Utilities.isWindows() )
            {
                osBinaryEnding = ".exe";
            }
            
            String use_can = "";
            // The CAN flag is passed only when PClient runs locally and CAN hardware is
            // configured.
            if(settings.getCANHardwareType() != 0 && settings.isLocalPClient() == true)
            {
                use_can = "use_can";
            }

            String ipAndPort = "";
            if ( settings.isLocalPClient() == false )
            {
                ipAndPort  = "-a=";
                ipAndPort += settings.getIpPart1() + ".";
                ipAndPort += settings.getIpPart2() + ".";
                ipAndPort += settings.getIpPart3() + ".";
                ipAndPort += settings.getIpPart4() + ":";
                ipAndPort += settings.getPort();
            }

            String stylesheet = "";
            if ( DorvavikUIManager.getDefault().isDarkLAF() )
            {
                stylesheet = "-stylesheet=" + org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH + "/stylesheet/QTDark.stylesheet";
            }

            String processBuilderPath = pclientPath+"/variable_simulation"+osBinaryEnding;
            // Unused options are passed as empty strings, not left out.
            ProcessBuilder varSimProcessBuilder = new ProcessBuilder( processBuilderPath, 
                                                                      use_can,
                                                                      ipAndPort, 
                                                                      stylesheet );
            varSimProcessBuilder.directory( new File( pclientPath ) );
            varSimProcessBuilder.redirectOutput( ProcessBuilder.Redirect.DISCARD ).redirectError( ProcessBuilder.Redirect.DISCARD );
            Map<String, String> env = varSimProcessBuilder.environment();
            
            if(Utilities.isUnix())
                env.put("LD_LIBRARY_PATH", ld_library_path);
            
            // The PATH environment variable is set to the shared libraries folder
            env.put("PATH", org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH);
            
            if(ApplicationTestInterface.ENABLE_QT_APP_WITH_SQUISH)
            {
                env.put("SQUISH_PREFIX", ApplicationTestInterface.SQUISH_PATH );
                env.put("PATH", env.get("PATH") + ";" + env.get("SQUISH_PREFIX") + "\\bin");
                CommonUtils.displayVariableSimulationMessage("SQUISH_PREFIX := " + env.get("SQUISH_PREFIX"));
                CommonUtils.displayVariableSimulationMessage("PATH := " + env.get("PATH"));
            }
            
            env.put("QT_PLUGIN_PATH", org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH); 
            
            try
            {
                varSim = varSimProcessBuilder.start();
                
                if ( null != varSim )
                {
                    CommonUtils.displayVariableSimulationMessage( "Variable Simulation process created");

                    // This runningProcesses.put line is for adding the key VariableSimulation that can be later used to identify if
                    // the Variable Simulation process is still running.
                    runningProcesses.put( "VariableSimulation", varSim );
                    
                    varSimConsoleThread = new ConsoleOutputThread(SimulationComponent.VARIABLE_SIMULATION, 
                                                           pclientPath + "/" + VARSIM_CONSOLE_OUTPUT_FILENAME,
                                                           varSim );
                    varSimConsoleThread.start();
                }
            }
            catch( IOException e)
            {
                SystemUtils.printStackTrace(e, false);
            }
        }
        
        return varSim;
    }
    
    public int startVariableSimulation()
    {
        // Todo
        return -1;
    }

    public int startECUSimulation()
    {
        // Todo
        return -1;
    }

    public int startHardwareVisualization()
    {
        // Todo
        return -1;
    }

    /**
     * Stores the result returned from the CAN warning dialog
     * @param r the result of the dialog (CAN_WARNING_RETURN_CANCEL cancels the start of the simulation)
     */
    public void setCANWarningDialogResult( int r )
    {
        // Read after the CAN dialog closes; a cancel stops the start. The value stays until the next
        // call or the next startConfiguredSimulations().
        CANWarningResult = r;
    }
    
    /**
     * Saves a reference to a toolbar
     * @param pan 
     */
    public void setToolbarPanel( SimulationToolbarPanel pan )
    {
        toolbarPanel = pan;
    }
    
    /**
     * Makes necessary changes to a toolbar when the context changes
     * (like enabling/disabling some of its elements).
     */
    public void updateToolbarPanel()
    {
        DmProjekt activeProject = getActiveProject();
        
        if ( ( null != this.toolbarPanel ) && ( null != activeProject ) )
        {
            DmSimulationSettings dmSimulationSettings = activeProject.getSimulationSettings();
            if (dmSimulationSettings != null)
            {
                // Both the checkmark state and whether it can be changed follow isLocalPClient.
                toolbarPanel.setPClientCheckmark ( dmSimulationSettings.isLocalPClient() );
                toolbarPanel.enablePClientCheckmark ( dmSimulationSettings.isLocalPClient() );
            }
        }
    }
    
    @Override
    public void setEnabled( boolean value )
    {
        super.setEnabled( value );
        // Toolbar elements are enabled only while a project is active.
        if ( getActiveProject() != null )
        {
            SimulationToolbarPanel.getInstance().enableElements();
            //Update the checkmarks of the toolbar
            updateToolbarPanel();
        }
        else
        {
            SimulationToolbarPanel.getInstance().disableElements();
        }
    }
    
    @Override
    protected void activeProjectChanged( DmProjekt newProject )
    {
        super.activeProjectChanged( newProject );
        
        if( newProject != null )
        {
            // Checkmarks are refreshed from the new project's settings; a null project leaves them
            // as they are.
            SimulationToolbarPanel.getInstance().updateCheckmarks(newProject.getSimulationSettings());
        }
    }
    
    /**
     * Polling pause in milliseconds between reads when the log file has no new line.
     */
    private final static int PCLIENT_CONSOLE_OUTPUT_CHECK_INTERVALL = 100;
    //Initial delay of the Console Outputthread to give the simulation time to start
    private final static int PCLIENT_CONSOLE_OUTPUT_INIT_DELAY = 1000;   
    
    /**
     * This function is only used for Killing the Simulation
     * @param process 
     */
    private void killSimulationProcecces(Process process)
    {
        String cmd1 = "";
        String cmd2 = "";
        String cmd3 = "";
        String cmd4 = "";
        
        if(Utilities.isWindows())
        {
            cmd1 = "taskkill";
            cmd2 = "/IM";
            cmd3 = "pclient.exe";
            cmd4 = "-f";
        }
        else
        {
            cmd1 = "killall";
            cmd2 = "pclient";
            // SIGKILL for the forced attempt
            cmd4 = "-9";
        }
        
        //Tries to nicely close the Pclient
        int taskKillAttempts = 0;
        // Stops as soon as the process has exited, so there are at most 10 plain attempts.
        while(process.isAlive() && taskKillAttempts < PCLIENT_MAX_TASKKILL_ATTEMPTS)
        {
            try
            {
                //Terminates PCLient without beeing forced
                ProcessBuilder pclientProcessDestroyer;
                pclientProcessDestroyer = new ProcessBuilder(cmd1 , cmd2 , cmd3);
                
                //Wait for the kill command to finish
                Process cmd = pclientProcessDestroyer.start();
                // Waiting lets each kill command finish before isAlive is checked again.
                cmd.waitFor();
                cmd.destroy();     
            }
            catch ( InterruptedException | IOException ex )
            {
                SystemUtils.printStackTrace(ex, true);
            }
            taskKillAttempts++;
        }
        
        //forces the PClient to quit if it is still alive after all allowed attempts
        if(process.isAlive())
        {
            try
            {
                //Forsed Terminates PCLient 
                ProcessBuilder pclientProcessDestroyer;
                pclientProcessDestroyer = new ProcessBuilder(cmd1 , cmd2 , cmd3 , cmd4);
                
                Process cmd = pclientProcessDestroyer.start();
                cmd.waitFor();  
                cmd.destroy();
            }
            catch ( InterruptedException | IOException ex )
            {

                SystemUtils.printStackTrace(ex, true);
            }
        }
        
    }   

    /**
     * Tails a simulation's console log file and forwards each line to that component's output. It
     * runs until stopRunning is called, it is interrupted, or the simulation process ends.
     */
    private class ConsoleOutputThread extends Thread
    {
        private SimulationComponent simulationComponent;
        private FileReader fr;
        private BufferedReader br;
        //This is the Outputfile of the simulation
        private final File consoleOutputFile;
        private volatile boolean running = true;
        //This is the Process of the simulation
        private final Process process;
        
        private ConsoleOutputThread(    SimulationComponent simulationComponent, 
                                        String                    p_filePath,
                                        Process                 p_process )
        {
            this.simulationComponent = simulationComponent;
            this.process = p_process;
            consoleOutputFile = new File(p_filePath);
            
        }
        
        @Override
        public void run()
        {
            //Waits to ensure PCLient has been loaded
            try
            {
                // Gives the simulation one second to start and create its log file before the file
                // is opened.
                sleep(PCLIENT_CONSOLE_OUTPUT_INIT_DELAY);
            }
            catch ( InterruptedException ex )
            {
                SystemUtils.printStackTrace(ex, true);
            }            
            try
            {
                //Creates the console output file if it has not been created yet
                if ( !consoleOutputFile.exists() )
                {
                    // An empty file is created if needed so the reader can be opened even when the
                    // process has not written anything yet.
                    consoleOutputFile.createNewFile();
                }
                
                fr = new FileReader(consoleOutputFile);
                br = new BufferedReader(fr);
            }
                
            catch ( IOException ex )
            {
                SystemUtils.printStackTrace(ex, true);
                
                // If the file cannot be opened, the read loop is skipped and only the "Output
                // Done" message is shown.
                running = false;
            }
            

            
            while ( running && process.isAlive() )
            {
                try
                {
                    String line = br.readLine();
                    // null means the reader has caught up with the file. The FileReader keeps its
                    // position, so lines appended later are read on a later pass.
                    if( line == null )
                    {
                        //Wait if there is no line to be read
                        try
                        {
                            sleep(PCLIENT_CONSOLE_OUTPUT_CHECK_INTERVALL);
                        }
                        catch ( InterruptedException ex )
                        {
                            SystemUtils.printStackTrace(ex, true);
                            
                            // An interrupt ends the read loop.
                            running = false;
                        }
                    }
                    else
                    {
                        switch ( simulationComponent )
                        {
                            case PCLIENT_SIMULATION:
                                CommonUtils.displayPClientMessage(line);
                                break;
                            case VARIABLE_SIMULATION:
                                CommonUtils.displayVariableSimulationMessage(line);
                                break;
                            default:
                                break;
                        }
                    }
                }
                catch ( IOException ex )
                {
                    SystemUtils.printStackTrace(ex, true);
                }
            }
            try
            {
                if ( null != br )
                {
                    br.close();
                }
            }
            catch ( IOException ex )
            {
                SystemUtils.printStackTrace(ex, true);
            }
            // Shown once whenever the loop ends, whatever the reason.
            switch ( simulationComponent )
            {
                case PCLIENT_SIMULATION:
                    CommonUtils.displayPClientMessage("PClient: Output Done");
                    break;
                case VARIABLE_SIMULATION:
                    CommonUtils.displayVariableSimulationMessage("Variable Simulation: Output Done");
                    break;
                default:
                    break;
            }
        }
        private void stopRunning()
        {
            running = false;
        }   
    }
}
