package com.brimevel.ipage.mayapp;

import org.junit.Test;

/**
 * The README's start command: launches SplashActivity against the server given by -Dnews.server
 * (or an in-process stub server) and prints what the screens show.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startApp();
        System.out.println("SplashActivity opened " + main.getClass().getSimpleName());
        System.out.println("Drawer: " + rows(main.findViewById(R.id.recyclerView_main)));
        waitFor("news", () -> main.findViewById(R.id.recyclerView_newsbycat) != null);
        System.out.println("Tabs: " + texts(main.findViewById(R.id.tabs)));
        System.out.println("News: " + rows(main.findViewById(R.id.recyclerView_newsbycat)));
    }
}
