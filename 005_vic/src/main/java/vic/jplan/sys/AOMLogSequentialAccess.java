/*
 * Command-line tool that reads logs in sequence through the InfoSequentialAccess framework. The
 * constructor turns the arguments into an IniFile of parameters. initialize merges these over an
 * optional ini file, then installs the initializer, the accessers, the finalizer and the reader,
 * each either named by class in the parameters or a default AOMLogSequentialAccess implementation.
 * main prints help and exits, or runs initialize then execute, hands any Throwable to the
 * finalizer's error handler for the exit code, and closes before exiting.
 */
package vic.jplan.sys;

import java.io.File;
import java.util.Map;

import vic.jplan.resource.FrRes;
import vic.jplan.util.IniFile;
import vic.jplan.util.infoaxs.Accesser;
import vic.jplan.util.infoaxs.Finalizer;
import vic.jplan.util.infoaxs.InfoReader;
import vic.jplan.util.infoaxs.InfoSequentialAccess;
import vic.jplan.util.infoaxs.Initializer;

public class AOMLogSequentialAccess extends InfoSequentialAccess
  implements AOMLogSequentialAccessKeys
{
// -------------------------------------
//   Constructor
// -------------------------------------
  public AOMLogSequentialAccess( String[] args )
  {
    //IniFileにパラメータのセット
    IniFile options = new IniFile();
    // Positional arguments are stored under the keys "1", "2" and so on, in order.
    int count = 1;

    for( int i = 0; i < args.length; i++ )
    {
      //"-"で始まっている場合は、パラメータを示す文字列の前
      // ハイフンを取り除いて、設定パラメータを格納する
      if( args[i].startsWith("-") == true )
      {
        // An option takes the next argument as its value unless it is last or the next one also
        // starts with "-", in which case it is "true"; e.g. {"a.log", "-location", "logs", "-h"}
        // gives 1=a.log, location=logs, h=true. A value that itself begins with "-" is therefore
        // read as a new option.
        if( ( i == args.length -1 ) ||
            ( args[i+1].startsWith("-") == true ) )
        {
          options.put(args[i].substring( 1, args[i].length()), "true");
        }
        else
        {
          options.put(args[i].substring( 1, args[i].length()), args[i+1]);
          // Skips the argument just used as the value.
          i++;
        }
      }
      else
      {
        options.put(String.valueOf(count), args[i]);
        count++;
      }
    }

    setParams( options );
  }

// -------------------------------------
//   initialize
// -------------------------------------
  public void initialize() throws Throwable
  {
    Map options = getParams();
    IniFile file = null;

    //-ini.fileのオプションを抽出してプロパティファイル
    //を取得する
    String pFName = (String) options.get("ini.file");

    // A path that does not exist falls back to an empty IniFile without error.
    if( ( pFName != null ) &&
        ( (new File( pFName )).exists() == true ) )
    {
      file = new IniFile( pFName );
    }
    else
    {
      file = new IniFile();
    }

    //プロパティファイルにパラメータを追加設定する
    file.putAll( options );
    // putAll runs after loading, so command-line values override same-named entries from the ini
    // file, and the merged set replaces the stored parameters.
    setParams( file );

    //======================================
    //  初期化
    //======================================
    if ( file.get("initializer.class") != null )
    {
      // Extension classes are loaded by name and built with their no-argument constructor; a
      // missing class, a wrong type or a constructor failure throws out of initialize.
      String iniName = (String) file.get("initializer.class");
      setInitializer((Initializer)
        Class.forName( iniName ).getDeclaredConstructor().newInstance() );
    }
    else
    {
      setInitializer( new AOMLogSequentialAccessInitializer() );
    }

    //==========================================
    //  アクセス処理
    //==========================================
    if ( file.get("accesser.class1") != null )
    {
      String axsName = null;
      int count = 1;

      // Accessers are read as accesser.class1, accesser.class2 and so on, stopping at the first
      // missing number, so with class1 and class3 but no class2 only class1 is added; they are
      // added in number order.
      while( (axsName = (String) file.get("accesser.class" + count)) != null )
      {
        addAccesser((Accesser)
          Class.forName( axsName ).getDeclaredConstructor().newInstance() );
        count++;
      }
    }
    else
    {
      addAccesser( new AOMLogSequentialAccessAccesser() );
    }

    //==========================================
    //  終了処理
    //==========================================
    if ( file.get("finalizer.class") != null )
    {
      String finName = (String) file.get("finalizer.class");
      setFinalizer((Finalizer)
        Class.forName( finName ).getDeclaredConstructor().newInstance() );
    }
    else
    {
      setFinalizer( new AOMLogSequentialAccessFinalizer() );
    }

    //==========================================
    //  読込み処理
    //==========================================
    if( file.get( "reader.class") != null )
    {
      String rdName = (String) file.get( "reader.class" );
      setInfoReader( (InfoReader)
       Class.forName( rdName ).getDeclaredConstructor().newInstance() );
    }
    else
    {
      setInfoReader( new AOMLogSequentialFileReader() );
    }
  }

// -------------------------------------
//   ヘルプ出力
// -------------------------------------
  protected void printOptions()
  {
    // Help text comes from FrRes entries under "sys", with the option names printed in front of
    // each.
    System.out.println( FrRes.getValue("sys", "HLP_LOG_SEQ_TITLE") );
    System.out.println( "  -date " + FrRes.getValue("sys", "HLP_LOG_SEQ_DATE"));
    System.out.println( "  -sdate " + FrRes.getValue("sys", "HLP_LOG_SEQ_SDATE"));
    System.out.println( "  -edate " + FrRes.getValue("sys", "HLP_LOG_SEQ_EDATE"));
    System.out.println( "  -before " + FrRes.getValue("sys", "HLP_LOG_SEQ_BEFORE"));
    System.out.println( "  -after " + FrRes.getValue("sys", "HLP_LOG_SEQ_AFTER"));
    System.out.println( "  -stime " + FrRes.getValue("sys", "HLP_LOG_SEQ_STIME"));
    System.out.println( "  -etime " + FrRes.getValue("sys", "HLP_LOG_SEQ_ETIME"));
    System.out.println( "  -term.mode.each            :" + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMODE") );
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_1"));
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_2"));
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_3"));
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_4"));
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_5"));
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_6"));
    System.out.println( "     " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_7"));
    System.out.println( "                 " + FrRes.getValue("sys", "HLP_LOG_SEQ_TERMMOD_8"));
    System.out.println( "  -domain.name " + FrRes.getValue("sys", "HLP_LOG_SEQ_DOMAIN"));
    System.out.println( "  -aom.name " + FrRes.getValue("sys", "HLP_LOG_SEQ_AOM_NAME"));
    System.out.println( "  -ao.name " + FrRes.getValue("sys", "HLP_LOG_SEQ_AO_NAME"));
    System.out.println( "  -log.code " + FrRes.getValue("sys", "HLP_LOG_SEQ_LOG_CODE"));
    System.out.println( "  -log.message " + FrRes.getValue("sys", "HLP_LOG_SEQ_LOG_MESSAGE"));
    System.out.println( "    " + FrRes.getValue("sys", "HLP_LOG_SEQ_DOMAIN_HELP_1"));
    System.out.println( "      <String>*                              :" + FrRes.getValue("sys", "HLP_LOG_SEQ_DOMAIN_HELP_2"));
    System.out.println( "      *<String>                              :" + FrRes.getValue("sys", "HLP_LOG_SEQ_DOMAIN_HELP_3"));
    System.out.println( "      *<String>* or <String>             :" + FrRes.getValue("sys", "HLP_LOG_SEQ_DOMAIN_HELP_4"));
    System.out.println( "      *<String1>*<String2>*...*<StringN>*    :" );
    System.out.println( "         <String1>,<String2>,...<StringN>" + FrRes.getValue("sys", "HLP_LOG_SEQ_DOMAIN_HELP_5"));
    System.out.println( ""  );
    System.out.println( FrRes.getValue("sys", "HLP_LOG_SEQ_FILE_OPTION"));
    System.out.println( "  -location " + FrRes.getValue("sys", "HLP_LOG_SEQ_LOCATION"));
    System.out.println( "  -sub.folder.search             " + FrRes.getValue("sys", "HLP_LOG_SEQ_SUB_FOLDER_SEARCH"));
    System.out.println( "  -output.file " + FrRes.getValue("sys", "HLP_LOG_SEQ_OUTPUT_FILE"));
    System.out.println( "  -header.templete " + FrRes.getValue("sys", "HLP_LOG_SEQ_HEADER_TEMPLATE"));
    System.out.println( "  -header.nodata.templete " + FrRes.getValue("sys", "HLP_LOG_SEQ_HEADER_NODATA_TEMPLATE"));
    System.out.println( "  -body.templete " + FrRes.getValue("sys", "HLP_LOG_SEQ_BODY"));
    System.out.println( "  -footer.templete " + FrRes.getValue("sys", "HLP_LOG_SEQ_FOOTER_TEMPLATE"));
    System.out.println( "  -footer.nodata.templete " + FrRes.getValue("sys", "HLP_LOG_SEQ_FOOTER_NODATA_TEMPLATE"));
    System.out.println( "  -ini.file " + FrRes.getValue("sys", "HLP_LOG_SEQ_INI_FILE"));
    System.out.println( ""  );
  }

  protected void printExtensionClassOption()
  {
    System.out.println( FrRes.getValue("sys", "HLP_LOG_SEQ_EXT_OPTION"));
    System.out.println( "  -initializer.class " + FrRes.getValue("sys", "HLP_LOG_SEQ_INITIALIZER_CLASS"));
    System.out.println( "  -accesser.classN " + FrRes.getValue("sys", "HLP_LOG_SEQ_ACCESSER_CLASSN"));
    System.out.println( "  -finalizer.class " + FrRes.getValue("sys", "HLP_LOG_SEQ_FINALIZER_CLASS"));
    System.out.println( "  -reader.class " + FrRes.getValue("sys", "HLP_LOG_SEQ_READER_CLASS"));
    System.out.println( "  -param.check.classN " + FrRes.getValue("sys", "HLP_LOG_SEQ_PARAM_CHECK_CLASSN"));
  }

  public void printHelp()
  {
    System.out.println( FrRes.getValue("sys", "HLP_LOG_SEQ_HLEP") );
    System.out.println( FrRes.getValue("sys", "HLP_LOG_SEQ_USAGE"));
    System.out.println( "  AOMLogSequentialAccess [options]" );

    printOptions();
    printExtensionClassOption();
  }

  public static void main( String[] args )
  {
    AOMLogSequentialAccess logSeqAxs = new AOMLogSequentialAccess( args );
    Map map = logSeqAxs.getParams();

    // Help is checked on the command-line parameters only, before initialize, so a help key in an
    // ini file has no effect; only the value "true" counts, so "-h x" does not print help.
    if ((map.get( "help" ) != null  && map.get( "help" ).equals("true")) ||
        (map.get( "h" ) != null && map.get( "h" ).equals("true")))
    {
      logSeqAxs.printHelp();
      // Exits with 0 without running initialize or close.
      System.exit(0);
    }

    int rtn = 0;

    try
    {
      logSeqAxs.initialize();
      rtn = logSeqAxs.execute();
    }
    catch ( Throwable th )
    {
      // Any failure, including a bad extension class name, goes to the current finalizer, whose
      // return value becomes the exit code.
      Finalizer fin = logSeqAxs.getFinalizer();
      rtn = fin.executeError( logSeqAxs.getParams(), null, th );
    }
    finally
    {
      // close runs whether execute succeeded or failed, before the process exits with rtn.
      logSeqAxs.close();
    }

    System.exit( rtn );
  }
}
