/*
 * Standalone check that prints what Entidade.computeMd5 returns for a fixed local file, then the
 * file's length in bytes, which is 0 if the file is missing. Any failure prints its stack trace.
 */
package br.com.mellador.view;

import br.com.a.api.Entidade;

import java.io.File;

public class Test {
    public static void main(String[] args) {
        try {
            File file = new File("C:\\Users\\usuario\\Desktop\\vazio.txt");
            String hash = Entidade.computeMd5(file);
            System.out.println(hash);
            System.out.println(file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
