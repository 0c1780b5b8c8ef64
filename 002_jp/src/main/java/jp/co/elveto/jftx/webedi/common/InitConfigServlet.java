/*
 * Sets up logging, application properties and locale settings once, when the container initializes
 * this servlet, and releases the ServiceManager when the servlet is destroyed. init reads the
 * Log4j.category, Log4j.config and properties init parameters and creates the logger first so
 * later steps can report. It then configures log4j, builds the ServiceManager and finally loads
 * LocaleManager from the same properties file.
 */
package jp.co.elveto.jftx.webedi.common;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * InitConfigServlet
 *  ログ・プロパティ・ロケールを初期化するサーブレット.
 */
public class InitConfigServlet extends HttpServlet {

  /**
   * サービスマネージャリファレンス。
   */
  private ServiceManager manager = null;
  
  /**
    *  InitConfigServlet　を調整します. 
    *  このメソッドはServletによってインスタンスが作成された直後にコールされます。
    *  サーブレット初期化パラメータの取り出しや、ログインスタンスの生成、
    *  プロパティファイルのロード等を行います。
    *
    */
  public void init(ServletConfig config) throws ServletException {

      String category = config.getInitParameter("Log4j.category");
      String xmlfile  = config.getInitParameter("Log4j.config");
      String propfile = config.getInitParameter("properties");

      LoggerManager logger = new LoggerManager(category);
      // These debug lines are written before configure runs, so they follow whatever log4j setup
      // is active then; the info lines below repeat the values afterwards.
      LoggerManager.getTracer().debug("Log4j.category = " + category);
      LoggerManager.getTracer().debug("Log4j.config   = " + xmlfile);
      LoggerManager.getTracer().debug("properties     = " + propfile);

      try {
          logger.configure(xmlfile);
      } catch(Exception e) {
          LoggerManager.getTracer().fatal("could not configure Log4j.", e);
      }

      LoggerManager.getTracer().info("InitConfigServlet init.");
      LoggerManager.getTracer().info("Log4j.category = " + category);
      LoggerManager.getTracer().info("Log4j.config   = " + xmlfile);
      LoggerManager.getTracer().info("properties     = " + propfile);
      
      try {
          manager = new  ServiceManager(propfile);
      } catch(Exception ex){
          LoggerManager.getTracer().fatal("could not create ServiceManager.", ex);
          // Returning here skips LocaleManager, which keeps its defaults. Nothing is thrown, so
          // the container still counts the servlet as initialized.
          return;
      }

      // ロケールの初期化
      new LocaleManager(propfile);

      LoggerManager.getTracer().info("Started InitConfigServlet.");
  }

  /**
  *  このメソッドはWeb　コンテナによってインスタンスがアンロードされるときにコールされます。
  *
  */
  public void destroy() {

      LoggerManager.getTracer().info("InitConfigServlet destroy.");
      //コネクション終了
      if (manager != null) {
          // manager is null when its construction failed in init.
          manager.destroy();
      }
      super.destroy();
  }
}
