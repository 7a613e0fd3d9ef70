/*
 * Holds an entity's identifiers and descriptive fields; equality and hashing depend on id alone.
 * It also carries static file and validation helpers that do not touch instance state.
 * downloadFile streams a URL to disk, copyFile duplicates a file through channels, readFile loads
 * UTF-8 text, computeMd5 hashes a file's contents, and checkPresent rejects absent ids. Checked
 * exceptions in these helpers escape unchecked via SneakyThrows.
 */
package br.com.a.api;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;

import br.com.error.ValidationException;
import lombok.SneakyThrows;

public class Entidade {

    private Long id;
    private String cnpj;
    private String nome;
    private String descricao;
    private Long codigoSpce;
    private Long codigoJus;
    private String tipo;

    /**
     * When file is a directory, the file name is taken from the last path segment of source. For
     * example, a source ending in /dados/lista.zip writes lista.zip inside that directory.
     * Otherwise the bytes are written directly to file. An existing file is kept as it is unless
     * overwrite is true.
     */
    @SneakyThrows
    public static File downloadFile(String source, File file,
            boolean overwrite) throws FileNotFoundException {
        URL url = new URL(source);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setUseCaches(false);
        // The read timeout is 30 * 60 * 1000 = 1,800,000 ms, or thirty minutes, which leaves room
        // for slow, large downloads.
        urlConnection.setReadTimeout(30 * 60 * 1000);

        urlConnection.getContentLength();

        OutputStream outputStream = null;
        try (InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream())) {
            if (file.isDirectory()) {
                String fileName = new File(source).getName();
                file = new File(file, fileName);
            }
            if (!overwrite && file.exists()) {
                return file;
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            byte buffer[] = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return file;
    }

    /**
     * Treats both null and 0 as missing and throws ValidationException with the given message. Any
     * other value passes, including negative ones.
     */
    @SneakyThrows
    public static void checkPresent(Long id, String msg) {
        if (id == null || id == 0) {
            throw new ValidationException(msg);
        }
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCodigoSpce() {
        return codigoSpce;
    }

    public void setCodigoSpce(Long codigoSpce) {
        this.codigoSpce = codigoSpce;
    }

    public Long getCodigoJus() {
        return codigoJus;
    }

    public void setCodigoJus(Long codigoJus) {
        this.codigoJus = codigoJus;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * The hash depends only on id, which keeps it consistent with equals. A null id gives 67 * 7 +
     * 0 = 469.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + Objects.hashCode(this.id);
        return hash;
    }

    /**
     * Two instances are equal when they have exactly the same class and equal ids. Two instances
     * whose ids are both null compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Entidade other = (Entidade) obj;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    /**
     * Groups a run of 14 digits as 2.3.3/4-2, so 12345678000195 becomes 12.345.678/0001-95. Input
     * with no such run is returned unchanged, and a null cnpj throws NullPointerException.
     */
    public String formatCnpj() {
        return cnpj.replaceAll("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})",
                "$1.$2.$3/$4-$5");

    }

    @Override
    public String toString() {
        return nome;
    }

    /**
     * Creates any missing parent directories of dest first, then copies with one transferTo call
     * over the source size. Both channels are closed in the finally block even when the copy
     * fails.
     */
    @SneakyThrows
    public static File copyFile(File source, File dest) {
        dest.getAbsoluteFile().getParentFile().mkdirs();
        FileChannel sourceFile = null;
        FileChannel destFile = null;
        try {
            sourceFile = new FileInputStream(source).getChannel();
            destFile = new FileOutputStream(dest).getChannel();
            sourceFile.transferTo(0, sourceFile.size(), destFile);
        } finally {
            if (sourceFile != null && sourceFile.isOpen()) {
                sourceFile.close();
            }
            if (destFile != null && destFile.isOpen()) {
                destFile.close();
            }
        }
        return dest;
    }

    /**
     * Reads line by line and joins the lines with \n, so \r\n endings become \n. The final trim
     * drops the trailing newline and any leading or trailing whitespace of the whole content. An
     * empty file yields an empty string.
     */
    @SneakyThrows
    public static String readFile(File f) {
        StringBuilder content = new StringBuilder();
        try (FileInputStream entrada = new FileInputStream(f);
                BufferedReader leitor = new BufferedReader(new InputStreamReader(
                entrada, Charset.forName("UTF-8")))) {
            String s = "";
            while ((s = leitor.readLine()) != null) {
                content.append(s).append("\n");
            }
        }
        return content.toString().trim();
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters. The stream is closed by
     * try-with-resources.
     */
    @SneakyThrows
    public static String computeMd5(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            return DigestUtils.md5Hex(fis);
        }
    }

}
